// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.listener.data;

public interface IDeviceControlPhoneModelState {
    void appAnswerCall();
    void cliencePhone();
    void inPttModel();
    void knocknotify(int type);
    void nextMusic();
    void oprateMusicFail();
    void oprateMusicSuccess();
    void outPttModel();
    void pauseAndPlayMusic();
    void pauseMusic();
    void playMusic();
    void previousMusic();
    void rejectPhone();
    void sos();
    void voiceDown();
    void voiceUp();
}
