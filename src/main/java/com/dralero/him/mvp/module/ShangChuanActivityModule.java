package com.dralero.him.mvp.module;

import com.dralero.him.bean.ShangChuanActivityResponse;
import com.dralero.him.mvp.contact.ShangChuanActivityContact;
import com.dralero.him.net.RetrofitTools;

import java.io.File;
import java.util.Map;

import rx.Observable;

/**
 * Model for publishing a moment: the text fields and the picked files go as one multipart body,
 * each file under the key at the same index.
 */
public class ShangChuanActivityModule extends BaseModule implements ShangChuanActivityContact.ShangChuanActivityModule {
    /**
     * maps holds the text fields only; the files travel through key and files.
     */
    @Override
    public Observable<ShangChuanActivityResponse> getShangChuanActivity(Map<String, String> maps, String[] key, File[] files) {
        // subscribe() runs the upload on the io scheduler and delivers the reply on the main
        // thread.
        return subscribe(RetrofitTools.getManager().getShangChuanActivity(RetrofitTools.builder(maps, key, files).build()));
    }
}
