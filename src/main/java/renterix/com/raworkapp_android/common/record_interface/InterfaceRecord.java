/*
 * Contract for voice recording: start, stop, play and upload a recorded file.
 */
package renterix.com.raworkapp_android.common.record_interface;

import java.io.File;

/**
 * 语音处理
 */
public interface InterfaceRecord {

    void startRecord(String path);
    void stopRecord(String path);
    void playRecord(File path);
    void uploadRecord(File path,String word);

}
