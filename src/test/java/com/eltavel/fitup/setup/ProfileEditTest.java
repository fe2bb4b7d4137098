package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.utils.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A signed-in user renames himself on the profile screen; the server keeps it and it shows again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void nameEditIsSavedToTheServerAndShownAgain() throws Exception {
        File store = MyTabFlows.startServerWithStore();
        MyTabFlows.register("trail@example.com", "secret1");
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.signIn(host, "trail@example.com", "secret1");

        AppHost.click(main, R.id.rb_my);
        AppHost.click(main, R.id.rl_user);
        assertEquals(UserInfoActivity.class.getName(), AppHost.peekNext());
        UserInfoActivity profile = host.next();

        // An empty name is refused with the app's message and nothing is sent.
        AppHost.click(profile, R.id.rl_user_name);
        Dialog dialog = MyTabFlows.dialogWith(R.id.btn_complite);
        ((TextView) dialog.findViewById(R.id.et_name)).setText("");
        AppHost.click(dialog, R.id.btn_complite);
        assertEquals(profile.getString(R.string.app_edit_nick_name), AppHost.lastToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.et_name)).setText("Trail Runner");
        AppHost.click(dialog, R.id.btn_complite);
        assertTrue("name saved", AppHost.waitFor(() -> AppInfoUtil.formatName("Trail Runner")
                .equals(((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString()), 10000));
        assertTrue("server keeps the name", MyTabFlows.serverState(store).toString().contains("\"Trail Runner\""));
        AppHost.click(profile, R.id.ib_back);

        // Opened again, the profile shows the saved name.
        AppHost.click(main, R.id.rl_user);
        UserInfoActivity again = host.next();
        AppHost.waitFor(() -> AppInfoUtil.formatName("Trail Runner")
                .equals(((TextView) again.findViewById(R.id.tv_nick_name)).getText().toString()), 5000);
        assertEquals(AppInfoUtil.formatName("Trail Runner"),
                ((TextView) again.findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
