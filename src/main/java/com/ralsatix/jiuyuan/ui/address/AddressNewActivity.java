/*
 * Form screen that checks a receiver name, a mobile number, a three-level region and a street
 * address, then sends them to AddressManager as a flat string map. The region spinners form a
 * chain: the province selection loads cities from AddressDatabase, and the city selection loads
 * districts. Each list is kept in a field whose indexes match its spinner's positions. When
 * editing, the names from the passed Address are preselected as each level fills, and the
 * Address's id turns the save into an update. A successful save closes the screen.
 */
package com.ralsatix.jiuyuan.ui.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a new delivery address, or edits the one passed in the extra "address". Province, city
 * and district are picked from the bundled AddressDatabase; each choice reloads the level below.
 */
public class AddressNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText mName, mPhone, mDetail;
    private Spinner mProvince, mCity, mRegion;

    /**
     * Opened once in onCreate and reused by both selection listeners.
     */
    private AddressDatabase mDatabase;
    /**
     * Kept parallel to the province spinner: position i in the spinner is mProvinces.get(i), which
     * save relies on to read codes and names.
     */
    private List<AddressDatabase.AddressObject> mProvinces = new ArrayList<>();
    private List<AddressDatabase.AddressObject> mCities = new ArrayList<>();
    /**
     * Never null; the city listener replaces a missing district list with an empty one.
     */
    private List<AddressDatabase.AddressObject> mRegions = new ArrayList<>();

    /**
     * The address being edited; null when writing a new one.
     */
    private Address mAddress;
    /**
     * Names to preselect while the lists fill in, taken from the edited address; kept, since a
     * spinner may report its selection more than once while the lists fill in.
     */
    private String mPendingCity, mPendingRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_new);
        mAddress = (Address) getIntent().getSerializableExtra("address");

        TitleBar titleBar = (TitleBar) findViewById(R.id.address_new_title_bar);
        titleBar.setTitle(mAddress == null ? "新建收货地址" : "编辑收货地址");
        mName = (EditText) findViewById(R.id.address_new_name);
        mPhone = (EditText) findViewById(R.id.address_new_phone);
        mDetail = (EditText) findViewById(R.id.address_new_detail);
        mProvince = (Spinner) findViewById(R.id.address_new_province);
        mCity = (Spinner) findViewById(R.id.address_new_city);
        mRegion = (Spinner) findViewById(R.id.address_new_region);
        findViewById(R.id.address_new_save).setOnClickListener(this);

        String pendingProvince = null;
        if (mAddress != null) {
            mName.setText(mAddress.getReceiverName());
            mPhone.setText(mAddress.getTelephone());
            mDetail.setText(mAddress.getAddrDetail());
            pendingProvince = mAddress.getProvinceName();
            mPendingCity = mAddress.getCityName();
            mPendingRegion = mAddress.getDistrictName();
        }

        mDatabase = new AddressDatabase(this);
        mProvinces = mDatabase.getProvince();
        fill(mProvince, mProvinces, pendingProvince);
        // Attached after fill, yet it still receives the initial selection, because Spinner
        // reports its selection when laid out. That first call is what fills the city and district
        // levels.
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mPendingCity is offered on every province change, not only the first one; if the
                // new province lacks that name, fill falls back to its first city.
                mCities = mDatabase.getCity(mProvinces.get(position).code);
                fill(mCity, mCities, mPendingCity);
                // An empty city list leaves the city spinner with no selection, so its
                // onItemSelected does not run. The districts are cleared here, or the previous
                // province's districts would remain.
                if (mCities.isEmpty()) {
                    mRegions = new ArrayList<>();
                    fill(mRegion, mRegions, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getRegion may return null; an empty list is used instead, so fill and save never
                // see a null mRegions.
                List<AddressDatabase.AddressObject> regions = mDatabase.getRegion(mCities.get(position).code);
                mRegions = regions == null ? new ArrayList<AddressDatabase.AddressObject>() : regions;
                fill(mRegion, mRegions, mPendingRegion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the names of the list in the spinner and selects the entry named selectName, or the
     * first one when that name is blank or absent.
     */
    private void fill(Spinner spinner, List<AddressDatabase.AddressObject> list, String selectName) {
        // Names are built in list order so spinner positions match list indexes. When selectName
        // occurs more than once the last match wins, and a null selectName keeps index 0.
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).name);
            if (list.get(i).name.equals(selectName)) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An empty adapter has no position 0 to select; the spinner then reports no selection,
        // which save rejects.
        if (!names.isEmpty()) {
            spinner.setSelection(selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_new_save:
                save();
                break;
        }
    }

    /**
     * Checks run in form order (name, phone, region, detail) and stop at the first failure,
     * showing that check's toast.
     */
    private void save() {
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String detail = mDetail.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtils.show("请填写收货人姓名");
            return;
        }
        if (!StringUtils.isMobilePhone(phone)) {
            ToastUtils.show("请填写正确的手机号码");
            return;
        }
        int province = mProvince.getSelectedItemPosition();
        int city = mCity.getSelectedItemPosition();
        int region = mRegion.getSelectedItemPosition();
        // Positions are checked against the current lists because a level can be empty. For
        // example, a province with no cities leaves the city spinner at -1, so the save stops with
        // the region toast.
        if (province < 0 || province >= mProvinces.size() || city < 0 || city >= mCities.size()
                || region < 0 || region >= mRegions.size()) {
            ToastUtils.show("请选择所在地区");
            return;
        }
        if (StringUtils.isBlank(detail)) {
            ToastUtils.show("请填写详细地址");
            return;
        }

        // Codes and names come from the same list entries the spinner positions index, so each
        // code matches the name that was shown.
        Map<String, String> map = new HashMap<>();
        map.put("receiverName", name);
        map.put("telephone", phone);
        map.put("provinceCode", mProvinces.get(province).code);
        map.put("provinceName", mProvinces.get(province).name);
        map.put("cityCode", mCities.get(city).code);
        map.put("cityName", mCities.get(city).name);
        map.put("districtCode", mRegions.get(region).code);
        map.put("districtName", mRegions.get(region).name);
        map.put("addrDetail", detail);

        RequestListener<Boolean> listener = new RequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                ToastUtils.show("地址已保存");
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                // Shows the server's message when there is one, otherwise the fallback text.
                ToastUtils.show(StringUtils.isBlank(msg) ? "保存地址失败" : msg);
            }
        };
        // The edited address decides the call: without one the map is added as a new address, with
        // one its id is put in and the same map updates that address.
        if (mAddress == null) {
            AddressManager.addAddress(map, listener);
        } else {
            // Sent as a string, like every other form value in the map.
            map.put("id", String.valueOf(mAddress.getAddrId()));
            AddressManager.updateAddress(map, listener);
        }
    }
}
