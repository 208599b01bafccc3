package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of VoiceApi: the stored file's name.
 */
public class VoiceFileBean {

    /**
     * File : 20240501/voice_100000.amr
     */

    private String File;

    public String getFile() {
        return File;
    }

    public void setFile(String File) {
        this.File = File;
    }
}
