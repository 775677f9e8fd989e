/*
 * Shows the user's addresses fetched through AddressManager and lets them set a default, edit,
 * delete or add one through AddressNewActivity. Started with the "from" extra set to true, it acts
 * as a picker: tapping a row returns that address as RESULT_OK. Leaving through the title bar's
 * left view or the back key runs saveDefaultAddress, which checks whether the caller's previously
 * chosen address ("address_id" extra) still exists; if it does not, it returns a fallback under
 * ADDRESS_BACK. The list is fetched again in every onResume, so edits made in AddressNewActivity
 * show up on return.
 */
package com.ralsatix.jiuyuan.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends Activity {
    private ListView mListView;
    private AddressAdapter mAdapter;
    private List<Address> mAddressList;
    private LayoutInflater mInflater;
    /**
     * 是否为选择地址模式，选中后直接返回结果
     */
    private boolean mFrom;
    /**
     * -1 when the "address_id" extra is missing or blank; otherwise the extra is parsed as a long,
     * and a non-numeric value makes Long.parseLong throw in onCreate.
     */
    private long mAlreadySelectedId;
    /**
     * Becomes true only after a fetch delivers a non-null list. This lets saveDefaultAddress tell
     * the empty starting list apart from a loaded list that lacks the selected id.
     */
    private boolean mListLoaded;
    /**
     * Result code for leaving without picking, distinct from RESULT_OK (-1) and RESULT_CANCELED
     * (0), so the caller can tell a pick from a fallback.
     */
    public static final int ADDRESS_BACK = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        mInflater = LayoutInflater.from(this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.address_title_bar);
        titleBar.setTitle("地址管理");
        mFrom = getIntent().getBooleanExtra("from", false);

        String addressId = getIntent().getStringExtra("address_id");
        if (StringUtils.isBlank(addressId)) {
            mAlreadySelectedId = -1;
        } else {

            mAlreadySelectedId = Long.parseLong(addressId);
        }

        mListView = (ListView) findViewById(R.id.address_list_view);
        mAdapter = new AddressAdapter();
        // Starts empty so getCount returns 0 until the first fetch replaces it.
        mAddressList = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter reads the same list, so the clicked position indexes it directly.
                Address address = mAddressList.get(position);
                if (address != null) {
                    Intent intent = new Intent();

                    if (mFrom) {
                        // Parts are joined with no separators, so "A", "B", "C", "D" becomes
                        // "ABCD"; the adapter and saveDefaultAddress build the same text.
                        String addressString = address.getProvinceName() + address.getCityName()
                                + address.getDistrictName() + address.getAddrDetail();
                        intent.putExtra("name", address.getReceiverName());
                        intent.putExtra("phone", address.getTelephone());
                        intent.putExtra("detail", addressString);
                        intent.putExtra("address_id", address.getAddrId());
                        intent.putExtra("address_province_city", address.getProvinceName()+address.getCityName());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Outside picker mode a tap opens the editor with the whole Address, as
                        // doEditAddress does.
                        intent.putExtra("address", address);
                        intent.setClass(AddressManagerActivity.this, AddressNewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        findViewById(R.id.address_new_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "address" extra is passed, which is how the editor is opened for a new
                // address.
                startActivity(new Intent(AddressManagerActivity.this, AddressNewActivity.class));
            }
        });

        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDefaultAddress();
            }
        });
    }


    /**
     * super is not called because every branch of saveDefaultAddress calls finish itself.
     */
    @Override
    public void onBackPressed() {
        saveDefaultAddress();
    }

    /**
     * If the caller's selected address still exists, or the list has not loaded yet, this finishes
     * without setting a result.
     * Otherwise it returns ADDRESS_BACK with the fallback address, or has_default=false when there
     * is none.
     */
    private void saveDefaultAddress() {
        // With id 42 and a loaded list still containing 42, the screen just finishes and the
        // caller gets RESULT_CANCELED with no data. With id -1 this test is skipped and a fallback
        // is chosen even before the list loads.
        if (mAlreadySelectedId != -1 && (!mListLoaded || isExistSelectedAddress(mAlreadySelectedId))) {
            finish();
        } else {
            Intent intent = new Intent();
            if (mAddressList == null) {
                intent.putExtra("has_default", false);
                setResult(ADDRESS_BACK, intent);
                finish();
            } else if (mAddressList.size() == 1) {
                Address address = mAddressList.get(0);
                String addressString = address.getProvinceName() + address.getCityName()
                            + address.getDistrictName() + address.getAddrDetail();
                    intent.putExtra("has_default", true);
                    intent.putExtra("name", address.getReceiverName());
                    intent.putExtra("phone", address.getTelephone());
                    intent.putExtra("detail", addressString);
                    intent.putExtra("address_id", address.getAddrId());
                    intent.putExtra("address_province_city", address.getProvinceName() + address.getCityName());
                    setResult(ADDRESS_BACK, intent);
                    finish();

            } else {
                // An empty list or a list with several addresses falls through to here. An empty
                // list finds nothing and reports has_default=false.
                Address address = findDefaultAddress();
                if (address == null) {
                    intent.putExtra("has_default", false);
                    setResult(ADDRESS_BACK, intent);
                    finish();
                } else {
                    String addressString = address.getProvinceName() + address.getCityName()
                            + address.getDistrictName() + address.getAddrDetail();
                    intent.putExtra("has_default", true);
                    intent.putExtra("name", address.getReceiverName());
                    intent.putExtra("phone", address.getTelephone());
                    intent.putExtra("detail", addressString);
                    intent.putExtra("address_id", address.getAddrId());
                    intent.putExtra("address_province_city", address.getProvinceName() + address.getCityName());
                    setResult(ADDRESS_BACK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Linear scan by address id over the current list; false when the list is null or has no
     * match.
     */
    private boolean isExistSelectedAddress(long addressId) {
        if (mAddressList != null) {
            for (Address address : mAddressList) {
                if (address.getAddrId() == addressId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first address marked default in list order, or null.
     */
    private Address findDefaultAddress() {
        if (mAddressList != null) {
            for (Address address : mAddressList) {
                if (address.isDefault()) {
                    return address;
                }
            }
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from AddressNewActivity, so the list and
        // mListLoaded reflect the latest server state.
        getData();
    }

    private void getData() {
        AddressManager.getAddressList(new RequestListener<List<Address>>() {
            @Override
            public void onSuccess(List<Address> t) {
                // A null result leaves both the previous list and mListLoaded unchanged; a failure
                // only shows a toast.
                if (t != null) {
                    mAddressList = t;
                    mListLoaded = true;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * No request is sent for an address that is already default. On success the local flags are
     * updated instead of refetching: the matching id becomes true and every other address false,
     * and the rows are redrawn.
     */
    private void doSelectAddressDefault(final Address address) {
        if (!address.isDefault()) {
            AddressManager.setDefaultAddress(address.getAddrId(), new RequestListener<Void>() {
                @Override
                public void onSuccess(Void t) {
                    ToastUtils.show("设置默认地址成功");
                    for (Address addr : mAddressList) {
                        if (addr.getAddrId() == address.getAddrId()) {
                            addr.setDefault(true);
                        } else {
                            addr.setDefault(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.show("设置默认地址失败：" + msg);
                }
            });
        }
    }

    /**
     * On success the whole list is fetched again instead of removing the row locally. On failure
     * the server message is shown, or a fixed text when it is empty.
     */
    private void doDeleteAddress(final Address address) {
        AddressManager.deleteAddress(address.getAddrId(), new RequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                getData();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(TextUtils.isEmpty(msg) ? "删除地址失败" : msg);

            }
        });
    }

    private void doEditAddress(final Address address) {
        Intent intent = new Intent(this, AddressNewActivity.class);
        intent.putExtra("address", address);
        startActivity(intent);
    }

    /**
     * Binds rows from mAddressList as it currently stands, so replacing the list and calling
     * notifyDataSetChanged is enough to refresh. It is also the single click listener for the
     * default, edit and delete views of every row and dispatches on the view id.
     */
    private class AddressAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return mAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the item id; the address's own id is not used by the
            // ListView.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.address_item, null);
                holder = new Holder();
                holder.address = (TextView) convertView.findViewById(R.id.address_item_address);
                holder.name = (TextView) convertView.findViewById(R.id.address_item_name);
                holder.phone = (TextView) convertView.findViewById(R.id.address_item_phone);
                holder.addrDefault = (TextView) convertView.findViewById(R.id.address_default);
                holder.edit = convertView.findViewById(R.id.address_edit_btn);
                holder.delete = convertView.findViewById(R.id.address_delete_btn);
                // Listeners are attached only when a row view is first inflated; recycled views
                // keep them.
                holder.addrDefault.setOnClickListener(this);
                holder.edit.setOnClickListener(this);
                holder.delete.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Address address = mAddressList.get(position);
            // Tags are reset on every bind, so a recycled row's buttons act on the address now
            // shown in it, not the one it first displayed.
            holder.addrDefault.setTag(address);
            holder.edit.setTag(address);
            holder.delete.setTag(address);
            // A default address gets red "默认地址" text with the default icon; any other gets gray
            // "设为默认" text with the other icon.
            if (address.isDefault()) {
                holder.addrDefault.setText("默认地址");
                holder.addrDefault.setTextColor(getResources().getColor(R.color.main_red));
                Drawable left = getResources().getDrawable(R.drawable.address_default);
                // 这一步必须要做,否则不会显示.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                holder.addrDefault.setCompoundDrawables(left, null, null, null);
            } else {
                holder.addrDefault.setText("设为默认");
                holder.addrDefault.setTextColor(getResources().getColor(R.color.text_gray));
                Drawable left = getResources().getDrawable(R.drawable.address_not_default);
                // 这一步必须要做,否则不会显示.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                holder.addrDefault.setCompoundDrawables(left, null, null, null);
            }
            holder.address.setText(address.getProvinceName() + address.getCityName() + address.getDistrictName() + address.getAddrDetail());
            holder.name.setText(address.getReceiverName());
            holder.phone.setText(address.getTelephone());
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag is the Address stored for this row by the latest getView call.
            Address address = (Address) v.getTag();
            switch (v.getId()) {
                case R.id.address_default:
                    doSelectAddressDefault(address);
                    break;
                case R.id.address_edit_btn:
                    doEditAddress(address);
                    break;
                case R.id.address_delete_btn:
                    doDeleteAddress(address);
                    break;
            }
        }
    }

    /**
     * Caches a row's child views in the convertView tag so getView skips findViewById on recycled
     * rows.
     */
    private class Holder {
        public TextView name;
        private TextView phone;
        private TextView address;
        private TextView addrDefault;
        private View edit;
        private View delete;
    }
}
