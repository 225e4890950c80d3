package com.videogo.arouter.qrcode;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router contract for the actions a scanned code leads to.
 */
public interface QrCodeService extends IProvider {
}
