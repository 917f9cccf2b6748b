package com.belrenex.myfileexplorer.customclass;

import net.lingala.zip4j.core.ZipFile;

/**
 * What AsyncUnZip extracts: the archive, the destination folder and the password.
 */
public class UnZipProperty {
    private String destination;
    private ZipFile zipFile;
    private Boolean isEncrypted;
    private String zipPassword;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public ZipFile getZipFile() {
        return zipFile;
    }

    public void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    public Boolean getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(Boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public String getZipPassword() {
        return zipPassword;
    }

    public void setZipPassword(String zipPassword) {
        this.zipPassword = zipPassword;
    }
}
