/*
 * Binds each saved History record to one row of item_history_layout, filling in its type, date,
 * delay and two speeds; HistoryFragment builds one of these over the records it loads from the
 * database.
 */
package com.welsalia.cesu.adapter;

import com.welsalia.cesu.R;
import com.welsalia.cesu.model.History;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<History, BaseViewHolder> {



    public HistoryAdapter(List<History> data) {
        super(R.layout.item_history_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, History item) {

        helper.setText(R.id.tv_history_type,item.getType());
        helper.setText(R.id.tv_history_date,item.getDate());
        // The delay gets a ms suffix and both speeds a KB/S suffix with the value unscaled, so
        // there is no MB/S switch here as on the home screen.
        helper.setText(R.id.tv_history_network_delay,item.getNetworkDelay()+"ms");
        helper.setText(R.id.tv_history_download_speed,item.getDownloadSpeed()+"KB/S");
        helper.setText(R.id.tv_history_upload_speed,item.getUploadSpeed()+"KB/S");


    }
}
