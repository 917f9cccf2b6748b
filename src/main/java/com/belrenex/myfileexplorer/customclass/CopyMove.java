package com.belrenex.myfileexplorer.customclass;

import java.util.ArrayList;

/**
 * What AsyncCopyMove pastes: "Copy" or "Move", the source paths and the destination folder.
 */
public class CopyMove {
    private String copyMoveState;
    private ArrayList<String> copyMoveUrl;
    private String pathOfWhere;

    public String getCopyMoveState() {
        return copyMoveState;
    }

    public void setCopyMoveState(String copyMoveState) {
        this.copyMoveState = copyMoveState;
    }

    public ArrayList<String> getCopyMoveUrl() {
        return copyMoveUrl;
    }

    public void setCopyMoveUrl(ArrayList<String> copyMoveUrl) {
        this.copyMoveUrl = copyMoveUrl;
    }

    public String getPathOfWhere() {
        return pathOfWhere;
    }

    public void setPathOfWhere(String pathOfWhere) {
        this.pathOfWhere = pathOfWhere;
    }
}
