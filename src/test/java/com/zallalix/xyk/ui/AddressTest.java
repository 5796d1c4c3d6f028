package com.zallalix.xyk.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.OrderIndexInfo;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends OrderTestBase {

    @Test
    public void addAddressRefusesEmptyFieldThenSaves() {
        loginDemo();
        List<Map<String, Object>> saved = orders().addressesOf(demoId());
        AddAddressActivity activity = Robolectric.setupActivity(AddAddressActivity.class);
        int[] ids = {R.id.etUserName, R.id.etMobile, R.id.etProvince, R.id.etCity, R.id.etArea, R.id.etDetail};
        String[] values = {"王五", "13800000000", "广东", "深圳", "南山", "科技路1号"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(i == 4 ? " " : values[i]);
        }
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入区县", latestToast());

        ((EditText) activity.findViewById(R.id.etArea)).setText(values[4]);
        activity.findViewById(R.id.btnSave).performClick();
        waitFor(activity::isFinishing);
        assertEquals("保存成功", latestToast());
        assertEquals(1, saved.size());
        assertEquals("南山", saved.get(0).get("area"));
        assertEquals("13800000000", saved.get(0).get("mobile"));
    }

    @Test
    public void selectAddressReturnsTappedOne() {
        loginDemo();
        addAddress("甲");
        addAddress("乙");
        SelectAddressActivity activity = Robolectric.setupActivity(SelectAddressActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("乙  13900000001"));
        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        OrderIndexInfo.Addresses picked = (OrderIndexInfo.Addresses) result.getSerializableExtra(Constant.KEY_SELECT_ADDRESS);
        assertEquals(101, picked.id);
        assertEquals("乙", picked.userName);
    }
}
