/*
 * Copies the uid, lat, shopid and lng string extras of the target's launching Intent into the
 * same-named fields of a SmallShopActivity; inject casts its argument, so any other type throws
 * ClassCastException, and a missing extra leaves its field null.
 */
package com.dralero.him.mvp.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SmallShopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SmallShopActivity substitute = (SmallShopActivity)target;
    substitute.uid = substitute.getIntent().getStringExtra("uid");
    substitute.lat = substitute.getIntent().getStringExtra("lat");
    substitute.shopid = substitute.getIntent().getStringExtra("shopid");
    substitute.lng = substitute.getIntent().getStringExtra("lng");
  }
}
