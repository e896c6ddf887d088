/*
 * Collects a service order from a form and submits it through the presenter. On load, initData
 * preloads the service type list without opening a picker. Tapping the type field opens a picker
 * at once if the list is loaded, or fetches the list first and opens the picker when
 * getSortListSuccess arrives. Area and service type can only be set through pickers, while the
 * other fields are read from the inputs at submit time. The submit button stays disabled from the
 * moment a request is sent until the presenter calls back through showToast or
 * querySubmitOrderSuccess.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;
import com.evterio.newtimes_center.page.needsorder.contract.OnlineOrderContract;
import com.evterio.newtimes_center.page.needsorder.presenter.OnlineOrderPresenterImpl;
import com.evterio.newtimes_center.page.utils.AddressPickTask;
import com.evterio.newtimes_center.page.utils.MySinglePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineOrderFragment extends BaseFragment<OnlineOrderPresenterImpl> implements OnlineOrderContract.OnlineOrderView, View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etNeed;
    private TextView tvArea;
    private TextView tvType;
    private ImageView ivSubmit;

    /**
     * Form values. Name, phone, address and details are copied from the inputs on each submit.
     * Area, serveType and serveId are set only by the picker callbacks, so they keep their last
     * picked value.
     */
    private String name;
    private String phone;
    private String area;
    private String address;
    private String serveType;
    private String details;
    private String serveId;

    /**
     * Service types loaded by the presenter. It is the source for both the picker labels and the
     * id lookup in onItemPicked.
     */
    private List<ServiceSkillInfo> serviceInfoList;

    @Override
    protected OnlineOrderPresenterImpl createPresenter() {
        return new OnlineOrderPresenterImpl();
    }

    @Override
    protected void initData() {
        // Preload only. The false flag tells getSortListSuccess not to open the picker, because
        // the user has not asked for it yet.
        Map<String, String> params = new HashMap<>();
        params.put("type", "service");
        mPresenter.getSortList(false, params);
    }

    @Override
    protected void initViews(View mainView) {
        etName = (EditText) mainView.findViewById(R.id.et_dispatch_name);
        etPhone = (EditText) mainView.findViewById(R.id.et_dispatch_phone);
        etAddress = (EditText) mainView.findViewById(R.id.et_dispatch_address);
        etNeed = (EditText) mainView.findViewById(R.id.et_dispatch_needs);
        tvArea = (TextView) mainView.findViewById(R.id.tv_dispatch_area);
        tvType = (TextView) mainView.findViewById(R.id.tv_dispatch_type);
        ivSubmit = (ImageView) mainView.findViewById(R.id.iv_submit_order);

        tvArea.setOnClickListener(this);
        tvType.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
        // getSortListSuccess fills this list and onClick checks it, so it is created together
        // with the views.
        serviceInfoList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_order;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        // submitApply disables the button before sending, so re-enabling it here lets the user
        // retry after any message that reaches the view through showToast. This includes the
        // address-load failure in selectArea.
        ivSubmit.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dispatch_area) {
            selectArea();
        } else if (id == R.id.tv_dispatch_type) {
            // An empty list means the preload has not arrived or returned nothing. Fetching again
            // with true opens the picker as soon as the result comes back, so the user does not
            // need to tap a second time.
            if (serviceInfoList.isEmpty()) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "service");
                mPresenter.getSortList(true, params);
            } else {
                selectServiceSkill();
            }
        } else if (id == R.id.iv_submit_order) {
            IUserData userData = IService.getService(IUserData.class);//获取到IUserData的实现Service
            // When the user is not logged in, only the login screen opens. The form keeps its
            // contents, and the user must tap submit again after logging in.
            if (userData.isLogined()) {
                submitApply();
            } else {
                Router.launchLoginActivity(getActivity());
            }
        }
    }

    private void submitApply() {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        address = etAddress.getText().toString();
        details = etNeed.getText().toString();
        // Checks run in form order and stop at the first empty field. For example, if name and
        // phone are filled but no area was picked, only the area prompt is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请填写联系电话");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            ToastUtils.show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show("请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(serveType)) {
            ToastUtils.show("请选择服务类型");
            return;
        }
        if (TextUtils.isEmpty(details)) {
            ToastUtils.show("请填写详细需求");
            return;
        }

        // Disabled before the request to block duplicate submissions while it is in flight.
        ivSubmit.setEnabled(false);
        JSONObject json = new JSONObject();
        json.put("userName", name);
        json.put("serveType", serveType);
        json.put("serveId", serveId);
        json.put("locality", area);
        json.put("address", address);
        json.put("phone", phone);
        json.put("details", details);
        json.put("ctime", TimeUtils.getCurrentTime());
        // Each new order is sent with status "0" and a client-side creation time.
        json.put("status", "0");
        mPresenter.querySubmitOrder(json.toString());
    }

    private void selectServiceSkill() {
        // Picker labels are built in list order, so a picked label maps back to the entry with the
        // same name.
        List<String> typeList = new ArrayList<>();
        for (int i = 0; i < serviceInfoList.size(); i++) {
            typeList.add(serviceInfoList.get(i).getName());
        }

        // Can still be empty when getSortListSuccess delivered an empty list with showPicker set.
        if (typeList.isEmpty()) {
            ToastUtils.show("没有可选择的类型");
            return;
        }
        final MySinglePicker<String> picker = new MySinglePicker<>(this.getActivity(), typeList);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                serveType = item;
                // Takes the id of the first entry whose name equals the picked label. If two
                // entries share a name, the first one's id is used.
                for (int i = 0; i < serviceInfoList.size(); i++) {
                    if (item.equals(serviceInfoList.get(i).getName())) {
                        serveId = serviceInfoList.get(i).getId();
                        break;
                    }
                }

                tvType.setText(serveType);
            }
        });
        picker.show();
    }

    private void selectArea() {
        AddressPickTask task = new AddressPickTask(this.getActivity());
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The three names are joined with no separator. For example, parts "A", "B" and
                // "C" give area "ABC", which is sent as locality.
                area = province.getAreaName() + city.getAreaName() + county.getAreaName();
                tvArea.setText(area);
            }
        });
        // The three fixed strings are passed to the task as its arguments.
        task.execute("云南", "昆明", "呈贡区");
    }

    // region presenter回调方法
    @Override
    public void getSortListSuccess(boolean showPicker, List<ServiceSkillInfo> infoList) {
        // Replaces rather than appends. onClick only fetches again while the list is empty.
        serviceInfoList.clear();
        serviceInfoList.addAll(infoList);
        if (showPicker) {
            selectServiceSkill();
        }
    }

    @Override
    public void querySubmitOrderSuccess() {
        // Re-enabled before finishing, so the view is never left disabled while the host activity
        // shuts down.
        ivSubmit.setEnabled(true);
        this.getActivity().finish();
    }
    // endregion
}
