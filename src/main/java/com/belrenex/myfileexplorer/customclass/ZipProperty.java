package com.belrenex.myfileexplorer.customclass;

import java.io.File;

/**
 * What AsyncZipFile and AsyncZipFolder zip: the source path, the archive and its password.
 */
public class ZipProperty {
    private String filePath;
    private File zipFile;
    private Boolean isEncrypted;
    private String password;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public File getZipFile() {
        return zipFile;
    }

    public void setZipFile(File zipFile) {
        this.zipFile = zipFile;
    }

    public Boolean getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(Boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
