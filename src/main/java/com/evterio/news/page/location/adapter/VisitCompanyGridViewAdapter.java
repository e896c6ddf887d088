/*
 * Feeds a grid of recently visited regions from the list given to the constructor, one cell per
 * entry; each cell is a recycled or newly inflated layout whose text view shows the entry's
 * company name.
 */
package com.evterio.news.page.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterio.base.model.LocationModel;
import com.evterio.news.R;

import java.util.List;

/**
 * 切换地区页"最近访问"的地区格子，每格显示一个地区（公司）名称
 */
public class VisitCompanyGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<LocationModel.DataBean> companyList;

    public VisitCompanyGridViewAdapter(Context context, List<LocationModel.DataBean> companyList) {
        this.context = context;
        this.companyList = companyList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return companyList == null ? 0 : companyList.size();
    }

    @Override
    public LocationModel.DataBean getItem(int position) {
        return companyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only keeps pointing at the same entry while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses the cell the grid hands back and only inflates when there is none; attachToRoot
        // is false because the grid adds the returned view itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_visit_company_grid, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.tv_visit_company_name);
        name.setText(getItem(position).getCompanyName());
        return view;
    }
}
