/*
 * Both methods forward to PermissionUtils.checkPermission for one external-storage permission,
 * each with its own fixed request code and two user-facing Portuguese message strings. The
 * caller's callback is passed through unchanged, so how it is called is decided by
 * PermissionUtils.
 */
package br.com.belvotor.permission;

import android.Manifest;
import android.app.Activity;

public class CheckPermissionUtil {

    /**
     * The write and read checks use separate codes, 201 and 202, so their requests never share one
     * value.
     */
    private static final int WRITE_SD_REQ_CODE = 201;
    private static final int READ_SD_REQ_CODE = 202;

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with code 201.
     */
    public static void checkWriteSd(Activity activity, PermissionUtils.ReqPermissionCallback callback) {
        PermissionUtils.checkPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_SD_REQ_CODE,
                "Precisamos de permissão de armazenamento externo para salvar e compartilhar imagens.",
                "Não podemos salvar ou compartilhar imagens sem permissão de armazenamento"
                ,callback);
    }

    /**
     * Same as checkWriteSd, but for READ_EXTERNAL_STORAGE with code 202.
     */
    public static void checkReadSd(Activity activity, PermissionUtils.ReqPermissionCallback callback) {
        PermissionUtils.checkPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE, READ_SD_REQ_CODE,
                "Precisamos de permissão de leitura externo para salvar e compartilhar imagens.",
                "Não podemos salvar ou compartilhar imagens sem permissão de leitura"
                ,callback);
    }
}
