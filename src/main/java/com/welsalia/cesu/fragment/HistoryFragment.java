/*
 * Shows the stored speed-test history as a list that is reloaded from the LitePal database each
 * time the page becomes visible. Each load switches between an empty-state image and the clear
 * button, then builds a fresh adapter over the loaded records. Tapping a row opens
 * HistoryInfoActivity with that record. The clear button asks for confirmation in a PromptDialog,
 * then deletes every History record and reloads.
 */
package com.welsalia.cesu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.cesu.R;
import com.welsalia.cesu.activity.HistoryInfoActivity;
import com.welsalia.cesu.adapter.HistoryAdapter;
import com.welsalia.cesu.model.History;
import com.welsalia.cesu.myinterface.PromptInterface;
import com.welsalia.cesu.view.PromptDialog;
import com.welsalia.common.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import org.litepal.LitePal;

public class HistoryFragment extends BaseFragment {

    private TextView tvClear;
    private ImageView imgEmptyData;
    private RecyclerView rvList;



    @Override
    protected void initView() {
        tvClear =(TextView) fvbi(R.id.tv_history_clear);
        imgEmptyData =(ImageView) fvbi(R.id.img_empty_data_image);
        rvList= (RecyclerView) fvbi(R.id.rv_list);
    }

    @Override
    protected void initClick() {
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 PromptDialog _PromptDialog = new PromptDialog(getActivity(), new PromptInterface() {
                    @Override
                    public void onPromptInterface() {
                        // Deleting and then calling initAdapter refreshes the page at once:
                        // findAll now returns nothing, so the empty image shows and the clear
                        // button hides.
                        LitePal.deleteAll(History.class);
                        initAdapter();

                    }
                });
                _PromptDialog.show();
            }
        });
    }

    private void initAdapter(){
        List<History> histories = LitePal.findAll(History.class);
        // With no records the clear button is hidden, so it appears only when there is something
        // to delete.
        if (histories==null||histories.size()==0){
            imgEmptyData.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.GONE);

        }else {
            imgEmptyData.setVisibility(View.GONE);
            tvClear.setVisibility(View.VISIBLE);
        }

        // A new adapter and layout manager are set on every load instead of updating the previous
        // adapter's data.
        HistoryAdapter adapter = new HistoryAdapter(histories);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                Bundle _Bundle = new Bundle();
                // The tapped position indexes the same list the adapter was built from, so it
                // picks out the record shown in that row.
                _Bundle.putSerializable("data",histories.get(position));
                toClass(getActivity(),HistoryInfoActivity.class,_Bundle);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_history;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is tied to the page becoming visible rather than to initData, so a record saved
        // by a test on the home page shows up when the user switches here.
        if (isVisibleToUser)
            initAdapter();

    }
}
