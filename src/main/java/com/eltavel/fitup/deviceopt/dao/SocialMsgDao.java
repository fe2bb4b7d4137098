/*
 * Stores the current user's notification switches for phone calls, SMS and a fixed list of
 * messaging apps as a single row of small integers, and turns that row back into a SocialMsg.
 * insert and update both build their column values through setValue, which also stamps the userID
 * taken from UserManager; update, delete and querySocial filter on that same ID. Each public
 * method opens the database from the helper, runs one statement or query, and closes it before
 * returning. The handle lives in the db field only for that span. The caller chooses insert or
 * update, because neither checks whether a row already exists, and querySocial returns null when
 * the current user has no row.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.SocialMsgHelper;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class SocialMsgDao {
    //构建数据库
    private final SocialMsgHelper helper;
    //声明数据库对象
    private SQLiteDatabase db;
    /**
     * Used only to look up the current user's ID when building values and WHERE clauses.
     */
    private final Context context;

    public SocialMsgDao(Context context) {
        // Storing the application context keeps this object from holding a shorter-lived component
        // such as an Activity. The helper below still receives the context that was passed in.
        this.context = context.getApplicationContext();
        // Opens socialMsg.db at version 1. The table name and the column names used throughout
        // this class must match what the helper creates.
        helper = new SocialMsgHelper(context, "socialMsg.db", null, 1);
    }

    // 插入一条数据
    public void insert(SocialMsg msg) {
        // Always adds a new row without looking for an existing one, so calling insert twice for
        // one user leaves two rows with the same userID.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(msg, values);
        // The returned row ID is not used. The database is closed straight after, whatever the
        // outcome.
        db.insert("socialMsg", null, values);
        close();
    }

    // 状态存储：0 不支持，1 开启，2 关闭
    private void setValue(SocialMsg msg, ContentValues values) {
        // Every status is encoded the same way. UNSUPPORT gives 0 and SUPPORT_OPEN gives 1.
        // Anything else gives 2, and that includes SUPPORT_CLOSE and also a null getter result,
        // because null fails both == tests.
        EFunctionStatus phone = msg.getPhone();
        EFunctionStatus msgss = msg.getMsg();
        EFunctionStatus wechat = msg.getWechat();
        EFunctionStatus qq = msg.getQq();
        EFunctionStatus sina = msg.getSina();
        EFunctionStatus facebook = msg.getFacebook();
        EFunctionStatus twitter = msg.getTwitter();
        EFunctionStatus flickr = msg.getFlickr();
        EFunctionStatus linkin = msg.getLinkin();
        EFunctionStatus whats = msg.getWhats();
        EFunctionStatus line = msg.getLine();
        EFunctionStatus instagram = msg.getInstagram();
        EFunctionStatus snapchat = msg.getSnapchat();
        EFunctionStatus skype = msg.getSkype();
        EFunctionStatus gmail = msg.getGmail();
        EFunctionStatus viber = msg.getViber();
        EFunctionStatus other = msg.getOther();
        // Put first so the row carries its owner. In update this rewrites userID to the value the
        // WHERE clause already matched, so the row keeps its owner.
        values.put("userID", UserManager.getInstance(context).getUserID());
        // 手机
        if (phone == EFunctionStatus.UNSUPPORT) {
            // Example: a SocialMsg whose getPhone() returns UNSUPPORT stores phone = 0, and
            // querySocial decodes that 0 back to UNSUPPORT.
            values.put("phone", 0);
        } else {
            if (phone == EFunctionStatus.SUPPORT_OPEN) {
                values.put("phone", 1);
            } else {
                // Reached for SUPPORT_CLOSE and for null alike, which is why a null status reads
                // back later as SUPPORT_CLOSE rather than null.
                values.put("phone", 2);
            }
        }
        // 短信
        if (msgss == EFunctionStatus.UNSUPPORT) {
            values.put("msg", 0);
        } else {
            if (msgss == EFunctionStatus.SUPPORT_OPEN) {
                values.put("msg", 1);
            } else {
                values.put("msg", 2);
            }
        }
        // 微信
        if (wechat == EFunctionStatus.UNSUPPORT) {
            values.put("wechat", 0);
        } else {
            if (wechat == EFunctionStatus.SUPPORT_OPEN) {
                values.put("wechat", 1);
            } else {
                values.put("wechat", 2);
            }
        }
        // QQ
        if (qq == EFunctionStatus.UNSUPPORT) {
            values.put("qq", 0);
        } else {
            if (qq == EFunctionStatus.SUPPORT_OPEN) {
                values.put("qq", 1);
            } else {
                values.put("qq", 2);
            }
        }
        // 新浪微博
        if (sina == EFunctionStatus.UNSUPPORT) {
            values.put("sina", 0);
        } else {
            if (sina == EFunctionStatus.SUPPORT_OPEN) {
                values.put("sina", 1);
            } else {
                values.put("sina", 2);
            }
        }
        if (facebook == EFunctionStatus.UNSUPPORT) {
            values.put("facebook", 0);
        } else {
            if (facebook == EFunctionStatus.SUPPORT_OPEN) {
                values.put("facebook", 1);
            } else {
                values.put("facebook", 2);
            }
        }
        if (twitter == EFunctionStatus.UNSUPPORT) {
            values.put("twitter", 0);
        } else {
            if (twitter == EFunctionStatus.SUPPORT_OPEN) {
                values.put("twitter", 1);
            } else {
                values.put("twitter", 2);
            }
        }
        if (flickr == EFunctionStatus.UNSUPPORT) {
            values.put("flickr", 0);
        } else {
            if (flickr == EFunctionStatus.SUPPORT_OPEN) {
                values.put("flickr", 1);
            } else {
                values.put("flickr", 2);
            }
        }
        if (linkin == EFunctionStatus.UNSUPPORT) {
            // The column is spelled "Linkin" with a capital L. querySocial uses the same spelling
            // in its projection and in getColumnIndex.
            values.put("Linkin", 0);
        } else {
            if (linkin == EFunctionStatus.SUPPORT_OPEN) {
                values.put("Linkin", 1);
            } else {
                values.put("Linkin", 2);
            }
        }
        if (whats == EFunctionStatus.UNSUPPORT) {
            values.put("whats", 0);
        } else {
            if (whats == EFunctionStatus.SUPPORT_OPEN) {
                values.put("whats", 1);
            } else {
                values.put("whats", 2);
            }
        }
        if (line == EFunctionStatus.UNSUPPORT) {
            values.put("line", 0);
        } else {
            if (line == EFunctionStatus.SUPPORT_OPEN) {
                values.put("line", 1);
            } else {
                values.put("line", 2);
            }
        }
        if (instagram == EFunctionStatus.UNSUPPORT) {
            values.put("instagram", 0);
        } else {
            if (instagram == EFunctionStatus.SUPPORT_OPEN) {
                values.put("instagram", 1);
            } else {
                values.put("instagram", 2);
            }
        }
        if (snapchat == EFunctionStatus.UNSUPPORT) {
            values.put("snapchat", 0);
        } else {
            if (snapchat == EFunctionStatus.SUPPORT_OPEN) {
                values.put("snapchat", 1);
            } else {
                values.put("snapchat", 2);
            }
        }
        if (skype == EFunctionStatus.UNSUPPORT) {
            values.put("skype", 0);
        } else {
            if (skype == EFunctionStatus.SUPPORT_OPEN) {
                values.put("skype", 1);
            } else {
                values.put("skype", 2);
            }
        }
        if (gmail == EFunctionStatus.UNSUPPORT) {
            values.put("gmail", 0);
        } else {
            if (gmail == EFunctionStatus.SUPPORT_OPEN) {
                values.put("gmail", 1);
            } else {
                values.put("gmail", 2);
            }
        }
        if (viber == EFunctionStatus.UNSUPPORT) {
            values.put("viber", 0);
        } else {
            if (viber == EFunctionStatus.SUPPORT_OPEN) {
                values.put("viber", 1);
            } else {
                values.put("viber", 2);
            }
        }
        // The last of the seventeen status columns. After this the ContentValues holds eighteen
        // entries counting userID, and both insert and update write all of them.
        if (other == EFunctionStatus.UNSUPPORT) {
            values.put("other", 0);
        } else {
            if (other == EFunctionStatus.SUPPORT_OPEN) {
                values.put("other", 1);
            } else {
                values.put("other", 2);
            }
        }
    }

    // 更新一条数据
    public void update(SocialMsg msg) {
        // update writes through the same setValue path as insert, so both store the same encoding.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(msg, values);
        // Overwrites all seventeen status columns of every row whose userID equals the current
        // user's. If no such row exists, nothing is written and no row is created. Use insert for
        // a first save.
        db.update("socialMsg",
                values,
                "userID=?",
                new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    // 删除当前用户的数据
    public void delete() {
        // Removes every row for the current user, including duplicates left by repeated insert
        // calls. Rows of other users stay.
        db = helper.getWritableDatabase();
        db.delete("socialMsg", "userID=?",
                new String[]{UserManager.getInstance(context).getUserID()});
        // Closes the handle directly instead of through close(). The effect is the same, because
        // db was just assigned a non-null value.
        db.close();
    }

    // 查询
    public SocialMsg querySocial() {
        db = helper.getReadableDatabase();
        // The projection lists userID plus the seventeen status columns. No orderBy is given, so
        // if several rows share the userID, the one read first is whichever SQLite returns first.
        Cursor cursor = db.query("socialMsg",
                new String[]{"userID", "phone", "msg",
                        "wechat", "qq", "sina",
                        "facebook", "twitter", "flickr", "Linkin",
                        "whats", "line", "instagram", "snapchat",
                        "skype", "gmail", "viber", "other"},
                "userID=?",
                new String[]{UserManager.getInstance(context).getUserID()}, null, null, null, null);
        // moveToFirst returns false for an empty result, and the method then falls through to
        // return null. Callers must handle null before reading any status.
        if (cursor.moveToFirst()) {
            // Decoding reverses setValue. 0 gives UNSUPPORT, 1 gives SUPPORT_OPEN, and any other
            // stored integer gives SUPPORT_CLOSE. That includes 2 and also unexpected values such
            // as 5 or -1.
            SocialMsg msg = new SocialMsg();
            // 手机
            int phone = cursor.getInt(cursor.getColumnIndex("phone"));
            // 短信
            int msgss = cursor.getInt(cursor.getColumnIndex("msg"));
            // 微信
            int wechat = cursor.getInt(cursor.getColumnIndex("wechat"));
            // QQ
            int qq = cursor.getInt(cursor.getColumnIndex("qq"));
            // 新浪微博
            int sina = cursor.getInt(cursor.getColumnIndex("sina"));
            // Each index is looked up by name. A name missing from the projection above would make
            // getColumnIndex return -1, so this list and that projection must change together.
            int facebook = cursor.getInt(cursor.getColumnIndex("facebook"));
            int twitter = cursor.getInt(cursor.getColumnIndex("twitter"));
            int flickr = cursor.getInt(cursor.getColumnIndex("flickr"));
            // Must use the same capitalised "Linkin" as the projection and as setValue.
            int linkin = cursor.getInt(cursor.getColumnIndex("Linkin"));
            int whats = cursor.getInt(cursor.getColumnIndex("whats"));
            int line = cursor.getInt(cursor.getColumnIndex("line"));
            int instagram = cursor.getInt(cursor.getColumnIndex("instagram"));
            int snapchat = cursor.getInt(cursor.getColumnIndex("snapchat"));
            int skype = cursor.getInt(cursor.getColumnIndex("skype"));
            int gmail = cursor.getInt(cursor.getColumnIndex("gmail"));
            int viber = cursor.getInt(cursor.getColumnIndex("viber"));
            // The last column read. From here the code only maps integers to statuses and does not
            // touch the cursor again until it closes it.
            int other = cursor.getInt(cursor.getColumnIndex("other"));
            // 手机
            if (phone == 0) {
                msg.setPhone(EFunctionStatus.UNSUPPORT);
            } else {
                if (phone == 1) {
                    msg.setPhone(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    // Worked round trip: SUPPORT_CLOSE is stored as 2 and read back as
                    // SUPPORT_CLOSE, and a null phone status is also stored as 2. A null status
                    // therefore comes back as SUPPORT_CLOSE, never as null.
                    msg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            // 短信
            if (msgss == 0) {
                msg.setMsg(EFunctionStatus.UNSUPPORT);
            } else {
                if (msgss == 1) {
                    msg.setMsg(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            // 微信
            if (wechat == 0) {
                msg.setWechat(EFunctionStatus.UNSUPPORT);
            } else {
                if (wechat == 1) {
                    msg.setWechat(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            // QQ
            if (qq == 0) {
                msg.setQq(EFunctionStatus.UNSUPPORT);
            } else {
                if (qq == 1) {
                    msg.setQq(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setQq(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            // 新浪微博
            if (sina == 0) {
                msg.setSina(EFunctionStatus.UNSUPPORT);
            } else {
                if (sina == 1) {
                    msg.setSina(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setSina(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (facebook == 0) {
                msg.setFacebook(EFunctionStatus.UNSUPPORT);
            } else {
                if (facebook == 1) {
                    msg.setFacebook(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (twitter == 0) {
                msg.setTwitter(EFunctionStatus.UNSUPPORT);
            } else {
                if (twitter == 1) {
                    msg.setTwitter(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (flickr == 0) {
                msg.setFlickr(EFunctionStatus.UNSUPPORT);
            } else {
                if (flickr == 1) {
                    msg.setFlickr(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setFlickr(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (linkin == 0) {
                msg.setLinkin(EFunctionStatus.UNSUPPORT);
            } else {
                if (linkin == 1) {
                    msg.setLinkin(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (whats == 0) {
                msg.setWhats(EFunctionStatus.UNSUPPORT);
            } else {
                if (whats == 1) {
                    msg.setWhats(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (line == 0) {
                msg.setLine(EFunctionStatus.UNSUPPORT);
            } else {
                if (line == 1) {
                    msg.setLine(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setLine(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (instagram == 0) {
                msg.setInstagram(EFunctionStatus.UNSUPPORT);
            } else {
                if (instagram == 1) {
                    msg.setInstagram(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (snapchat == 0) {
                msg.setSnapchat(EFunctionStatus.UNSUPPORT);
            } else {
                if (snapchat == 1) {
                    msg.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (skype == 0) {
                msg.setSkype(EFunctionStatus.UNSUPPORT);
            } else {
                if (skype == 1) {
                    msg.setSkype(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (gmail == 0) {
                msg.setGmail(EFunctionStatus.UNSUPPORT);
            } else {
                if (gmail == 1) {
                    msg.setGmail(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setGmail(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (viber == 0) {
                msg.setViber(EFunctionStatus.UNSUPPORT);
            } else {
                if (viber == 1) {
                    msg.setViber(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setViber(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            if (other == 0) {
                msg.setOther(EFunctionStatus.UNSUPPORT);
            } else {
                if (other == 1) {
                    msg.setOther(EFunctionStatus.SUPPORT_OPEN);
                } else {
                    msg.setOther(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
            // The cursor is closed before the database, since it reads from that connection.
            // Afterwards msg no longer depends on either, so it can be returned safely.
            cursor.close();
            close();
            return msg;
        }
        // This is the empty-result path. It releases the cursor and the database the same way as
        // the found path before returning null.
        cursor.close();
        close();
        return null;
    }

    /**
     * Shared by insert, update and querySocial after their work is done.
     */
    private void close() {
        // db is null only before any public method has run. Each public method assigns db before
        // calling this, so the check guards only that initial state.
        if (db != null) {
            // The field is not cleared after closing. It keeps pointing at the closed database
            // until the next public call replaces it with a fresh handle from the helper.
            db.close();
        }
    }

}
