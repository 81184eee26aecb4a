/*
 * Builds the two lists behind a VIP feature screen, one for the basic tier and one for the full
 * tier, with labels and descriptions read from the activity's resources. Each list starts with one
 * summary bean built from -1, two empty strings and 1. Its funcList holds a small icon and a name
 * for each feature. A detail bean for each feature follows, with its big icon, name and
 * description and 0 as the last argument. The summary entries and the detail entries are added in
 * the same feature order.
 */
package app.util;

import android.app.Activity;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.vip.VipFuncBean;

import java.util.ArrayList;
import java.util.List;

public class VipFuncs {

    /**
     * Returns seven beans: the summary plus six details covering recycler, straw, mark, paint,
     * color and material.
     */
    public static List<VipFuncBean> buildBasicVipFuncs(Activity activity) {
        List<VipFuncBean> publicFuncs = new ArrayList<>();
        VipFuncBean vipFuncBean1 = new VipFuncBean(-1, "", "", 1);
        List<VipFuncBean.FuncList> funcList1 = new ArrayList<>();
        // Small icons pair with vip_func_nameN strings; the detail beans below reuse the same
        // names with the big icons and vip_func_descN.
        VipFuncBean.FuncList funcList2 = new VipFuncBean.FuncList(R.mipmap.vip_func_recycler, activity.getString(R.string.vip_func_name2));
        VipFuncBean.FuncList funcList3 = new VipFuncBean.FuncList(R.mipmap.vip_func_straw, activity.getString(R.string.vip_func_name3));
        VipFuncBean.FuncList funcList4 = new VipFuncBean.FuncList(R.mipmap.vip_func_mark, activity.getString(R.string.vip_func_name4));
        VipFuncBean.FuncList funcList5 = new VipFuncBean.FuncList(R.mipmap.vip_func_paint, activity.getString(R.string.vip_func_name5));
        VipFuncBean.FuncList funcList6 = new VipFuncBean.FuncList(R.mipmap.vip_func_color, activity.getString(R.string.vip_func_name6));
        VipFuncBean.FuncList funcList7 = new VipFuncBean.FuncList(R.mipmap.vip_func_material, activity.getString(R.string.vip_func_name7));
        funcList1.add(funcList2);
        funcList1.add(funcList3);
        funcList1.add(funcList4);
        funcList1.add(funcList5);
        funcList1.add(funcList6);
        funcList1.add(funcList7);
        vipFuncBean1.funcList = funcList1;
        // The summary goes first, at index 0, ahead of the detail beans.
        publicFuncs.add(vipFuncBean1);

        VipFuncBean vipFuncBean2 = new VipFuncBean(R.mipmap.vip_func_recycler_big, activity.getString(R.string.vip_func_name2), activity.getString(R.string.vip_func_desc2), 0);
        VipFuncBean vipFuncBean3 = new VipFuncBean(R.mipmap.vip_func_straw_big, activity.getString(R.string.vip_func_name3), activity.getString(R.string.vip_func_desc3), 0);
        VipFuncBean vipFuncBean4 = new VipFuncBean(R.mipmap.vip_func_mark_big, activity.getString(R.string.vip_func_name4), activity.getString(R.string.vip_func_desc4), 0);
        VipFuncBean vipFuncBean5 = new VipFuncBean(R.mipmap.vip_func_paint_big, activity.getString(R.string.vip_func_name5), activity.getString(R.string.vip_func_desc5), 0);
        VipFuncBean vipFuncBean6 = new VipFuncBean(R.mipmap.vip_func_color_big, activity.getString(R.string.vip_func_name6), activity.getString(R.string.vip_func_desc6), 0);
        VipFuncBean vipFuncBean7 = new VipFuncBean(R.mipmap.vip_func_material_big, activity.getString(R.string.vip_func_name7), activity.getString(R.string.vip_func_desc7), 0);
        publicFuncs.add(vipFuncBean2);
        publicFuncs.add(vipFuncBean3);
        publicFuncs.add(vipFuncBean4);
        publicFuncs.add(vipFuncBean5);
        publicFuncs.add(vipFuncBean6);
        publicFuncs.add(vipFuncBean7);
        return publicFuncs;
    }

    /**
     * Returns eight beans: the summary plus seven details. Compared with the basic list, it adds
     * cloud, person cut and more, and leaves out straw and color.
     */
    public static List<VipFuncBean> buildFullVipFuncs(Activity activity) {
        List<VipFuncBean> vipFuncs = new ArrayList<>();
        // Every call builds new lists and beans, with strings looked up through the given activity
        // at call time.
        VipFuncBean vipFuncBean1 = new VipFuncBean(-1, "", "", 1);
        List<VipFuncBean.FuncList> funcList1 = new ArrayList<>();
        VipFuncBean.FuncList funcList2 = new VipFuncBean.FuncList(R.mipmap.vip_func_cloud, activity.getString(R.string.vip_func_name1));
        VipFuncBean.FuncList funcList3 = new VipFuncBean.FuncList(R.mipmap.vip_func_recycler, activity.getString(R.string.vip_func_name2));
        VipFuncBean.FuncList funcList4 = new VipFuncBean.FuncList(R.mipmap.vip_func_mark, activity.getString(R.string.vip_func_name4));
        VipFuncBean.FuncList funcList5 = new VipFuncBean.FuncList(R.mipmap.vip_func_paint, activity.getString(R.string.vip_func_name5));
        // The material feature keeps vip_func_name7 here, so positions in this list do not follow
        // the string numbers.
        VipFuncBean.FuncList funcList6 = new VipFuncBean.FuncList(R.mipmap.vip_func_material, activity.getString(R.string.vip_func_name7));
        // Person cut uses the person_cut string rather than a numbered name, and its detail bean
        // takes vip_func_desc9.
        VipFuncBean.FuncList funcList7 = new VipFuncBean.FuncList(R.mipmap.vip_func_person_cut, activity.getString(R.string.person_cut));
        VipFuncBean.FuncList funcList8 = new VipFuncBean.FuncList(R.mipmap.vip_func_more, activity.getString(R.string.vip_func_name8));
        funcList1.add(funcList2);
        funcList1.add(funcList3);
        funcList1.add(funcList4);
        funcList1.add(funcList5);
        funcList1.add(funcList6);
        funcList1.add(funcList7);
        funcList1.add(funcList8);
        vipFuncBean1.funcList = funcList1;
        vipFuncs.add(vipFuncBean1);

        VipFuncBean vipFuncBean2 = new VipFuncBean(R.mipmap.vip_func_cloud_big, activity.getString(R.string.vip_func_name1), activity.getString(R.string.vip_func_desc1), 0);
        VipFuncBean vipFuncBean3 = new VipFuncBean(R.mipmap.vip_func_recycler_big, activity.getString(R.string.vip_func_name2), activity.getString(R.string.vip_func_desc2), 0);
        VipFuncBean vipFuncBean4 = new VipFuncBean(R.mipmap.vip_func_mark_big, activity.getString(R.string.vip_func_name4), activity.getString(R.string.vip_func_desc4), 0);
        VipFuncBean vipFuncBean5 = new VipFuncBean(R.mipmap.vip_func_paint_big, activity.getString(R.string.vip_func_name5), activity.getString(R.string.vip_func_desc5), 0);
        VipFuncBean vipFuncBean6 = new VipFuncBean(R.mipmap.vip_func_material_big, activity.getString(R.string.vip_func_name7), activity.getString(R.string.vip_func_desc7), 0);
        VipFuncBean vipFuncBean7 = new VipFuncBean(R.mipmap.vip_func_person_cut_big, activity.getString(R.string.person_cut), activity.getString(R.string.vip_func_desc9), 0);
        VipFuncBean vipFuncBean8 = new VipFuncBean(R.mipmap.vip_func_more_big, activity.getString(R.string.vip_func_name8), activity.getString(R.string.vip_func_desc8), 0);
        // Detail beans are appended in the summary's order, so the Nth icon in the summary matches
        // the (N+1)th bean in the returned list.
        vipFuncs.add(vipFuncBean2);
        vipFuncs.add(vipFuncBean3);
        vipFuncs.add(vipFuncBean4);
        vipFuncs.add(vipFuncBean5);
        vipFuncs.add(vipFuncBean6);
        vipFuncs.add(vipFuncBean7);
        vipFuncs.add(vipFuncBean8);

        return vipFuncs;
    }
}
