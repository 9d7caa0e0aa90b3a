package com.welsalia.common.net;

import android.content.Context;

import com.welsalia.common.util.ToastUtil;

/**
 * Takes the data out of a reply whose code is 200; any other code toasts its message.
 */
public class ConvertUtil<T> {
    private final Context context;

    public ConvertUtil(Context context) {
        this.context = context;
    }

    public T convert(BaseEntity<T> entity) {
        if (entity.getCode() == 200) {
            return entity.getData();
        }
        ToastUtil.showShortToast(context, entity.getMsg());
        return null;
    }
}
