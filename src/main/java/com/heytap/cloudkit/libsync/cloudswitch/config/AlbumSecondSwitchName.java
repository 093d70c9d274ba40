/*
 * Lists the album's secondary switches, each bound to the string key under which its state is
 * stored and observed. isAlbumSecondSwitch checks incoming keys against this list.
 */
package com.heytap.cloudkit.libsync.cloudswitch.config;

public enum  AlbumSecondSwitchName{
    // 不同步大文件
    ALBUM_NOT_SYNC_BIG_FILE("album_key_gallery_backup_file"),
    // 相册精简
    ALBUM_GALLERY_SLIMMING("album_key_gallery_slimming"),
    // 共享相册1
    ALBUM_SHARE_ALBUM_1("album_key_gallery_share_album"),
    // 共享相册2
    ALBUM_SHARE_ALBUM_2("atlas_key_gallery_share_atlas");

    public final String secondSwitchName;
    AlbumSecondSwitchName(String secondSwitchName){
        this.secondSwitchName = secondSwitchName;
    }


    /**是否为相册第二开关*/
    public static boolean isAlbumSecondSwitch(String secondSwitchName){
        boolean result = false;

        for(AlbumSecondSwitchName albumSecondSwitchName : AlbumSecondSwitchName.values()){
            if(albumSecondSwitchName.secondSwitchName.equals(secondSwitchName)){
                result = true;
                break;
            }
        }

        return result;
    }
}
