package renterix.com.raworkapp_android.model.bean;

import java.io.File;

/**
 * A recorded voice file on the device and its length in seconds.
 */
public class FileBean {

    private File File;
    private int FileLength;

    public File getFile() {
        return File;
    }

    public void setFile(File File) {
        this.File = File;
    }

    public int getFileLength() {
        return FileLength;
    }

    public void setFileLength(int FileLength) {
        this.FileLength = FileLength;
    }
}
