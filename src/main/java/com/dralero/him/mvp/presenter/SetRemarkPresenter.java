/*
 * Sends a remark for a friend, paired with the uid returned by DBUtils.getUid(), and reports the
 * result through the view. An empty remark is rejected locally with a toast before any request is
 * made.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.SetRemarkResponse;
import com.dralero.him.mvp.contact.SetRemarkContact;
import com.dralero.him.mvp.module.SetRemarkModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class SetRemarkPresenter extends BasePresenter implements SetRemarkContact.SetRemarkPresenter {
    private SetRemarkContact.SetRemarkView view;
    private SetRemarkContact.SetRemarkModule module;

    public SetRemarkPresenter(SetRemarkContact.SetRemarkView view) {
        this.view = view;
        module = new SetRemarkModule();
    }

    @Override
    public void getSetRemark(String fuid, String remarks) {
        // Only the exact empty string is rejected; whitespace-only remarks still go to the module.
        if("".equals(remarks)){
            view.showToast("备注不能为空");
            return;
        }
        // The uid is read from DBUtils on each call.
        String uid = DBUtils.getUid();
        module.getSetRemark(uid, fuid, remarks).subscribe(new Subscriber<SetRemarkResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(SetRemarkResponse response) {
                if(response != null){
                    // Status 0 shows the server message and then signals success; other statuses
                    // show the message only.
                    if(response.getStatus() == 0){
                        view.showToast(response.getMsg());
                        view.onRequestSuccess();
                    }else{
                        view.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }
}
