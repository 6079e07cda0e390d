/*
 * Maps this module's ten layouts to their generated binding classes. Other layouts are left to the
 * two mappers returned by collectDependencies. layoutIds turns an R.layout id into a local
 * constant from 1 to 10. getDataBinder switches on that constant, checks that the root view's tag
 * is the exact "layout/<name>_0" string, and constructs the binding. getLayoutId turns such a tag
 * back into the resource id, and convertBrIdToString turns a BR id into its property name. Unknown
 * inputs yield null or 0.
 */
package com.alsavel.ncedc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alsavel.eehc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.layout.binding.DialogSuccessPaymentBindingImpl;
import app.layout.binding.ItemActivityBindingImpl;
import app.layout.binding.ItemCycleImageBindingImpl;
import app.layout.binding.ItemNewsBindingImpl;
import app.layout.binding.ItemChannelBindingImpl;
import app.layout.binding.ItemGatewayBindingImpl;
import app.layout.binding.TextValueBindingImpl;
import app.layout.binding.ProfileCellBindingImpl;
import app.layout.binding.ProfileHeaderBindingImpl;
import app.layout.binding.ViewHeaderHomeBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The delight mapper is listed as a dependency, so its layouts are also covered, though it
        // binds none of them itself.
        list.add(new com.alsavel.delight.DataBinderMapperImpl());
        return list;
    }

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
     * only mean the layout does not belong to this module.
     */
    private static final int LAYOUT_DIALOGSUCCESSPAYMENT = 1;
    private static final int LAYOUT_ITEMCYCLE = 2;
    private static final int LAYOUT_ITEMLANG = 3;
    private static final int LAYOUT_ITEMNEWS = 4;
    private static final int LAYOUT_ITEMPAYMENTCHANNEL = 5;
    private static final int LAYOUT_ITEMPAYMENTGATEWAY = 6;
    private static final int LAYOUT_LAYOUTEMAILVERIFICATIONROUNDRECTGOLD = 7;
    private static final int LAYOUT_LAYOUTPROFILECELL = 8;
    private static final int LAYOUT_LAYOUTPROFILEHEADER = 9;
    private static final int LAYOUT_VIEWHEADERHOME = 10;

    private static final SparseIntArray layoutIds = new SparseIntArray(10);

    static {
        // Each resource id is mapped to its switch constant. A layout added here also needs a case
        // in getDataBinder and a tag in InnerLayoutIdLookup.
        layoutIds.put(R.layout.dialog_success_payment, LAYOUT_DIALOGSUCCESSPAYMENT);
        layoutIds.put(R.layout.item_cycle, LAYOUT_ITEMCYCLE);
        layoutIds.put(R.layout.item_lang, LAYOUT_ITEMLANG);
        layoutIds.put(R.layout.item_news, LAYOUT_ITEMNEWS);
        layoutIds.put(R.layout.item_payment_channel, LAYOUT_ITEMPAYMENTCHANNEL);
        layoutIds.put(R.layout.item_payment_gateway, LAYOUT_ITEMPAYMENTGATEWAY);
        layoutIds.put(R.layout.layout_email_verification_round_rect_gold, LAYOUT_LAYOUTEMAILVERIFICATIONROUNDRECTGOLD);
        layoutIds.put(R.layout.layout_profile_cell, LAYOUT_LAYOUTPROFILECELL);
        layoutIds.put(R.layout.layout_profile_header, LAYOUT_LAYOUTPROFILEHEADER);
        layoutIds.put(R.layout.view_header_home, LAYOUT_VIEWHEADERHOME);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int bindingId;
        // The lookup and the test share one line. For example, R.layout.item_news maps to 4 and
        // takes the LAYOUT_ITEMNEWS case, while an id from another module maps to 0 and falls
        // through to return null.
        if ((bindingId = layoutIds.get(layoutId)) > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag is rejected before any tag comparison.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Which binding class a layout gets is set only by this switch. For example, item_lang
            // builds an ItemCycleImageBindingImpl. Each case either returns or throws.
            switch (bindingId) {
                case LAYOUT_DIALOGSUCCESSPAYMENT: {
                    // The comparison is exact, so a tag for another layout or variant throws an
                    // IllegalArgumentException that includes the received tag.
                    if ("layout/dialog_success_payment_0".equals(tag)) {
                        return new DialogSuccessPaymentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_success_payment is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCYCLE: {
                    if ("layout/item_cycle_0".equals(tag)) {
                        return new ItemActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_cycle is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMLANG: {
                    if ("layout/item_lang_0".equals(tag)) {
                        return new ItemCycleImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_lang is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMNEWS: {
                    if ("layout/item_news_0".equals(tag)) {
                        return new ItemNewsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_news is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMPAYMENTCHANNEL: {
                    if ("layout/item_payment_channel_0".equals(tag)) {
                        return new ItemChannelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_payment_channel is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMPAYMENTGATEWAY: {
                    if ("layout/item_payment_gateway_0".equals(tag)) {
                        return new ItemGatewayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_payment_gateway is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTEMAILVERIFICATIONROUNDRECTGOLD: {
                    if ("layout/layout_email_verification_round_rect_gold_0".equals(tag)) {
                        return new TextValueBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_email_verification_round_rect_gold is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTPROFILECELL: {
                    if ("layout/layout_profile_cell_0".equals(tag)) {
                        return new ProfileCellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_cell is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTPROFILEHEADER: {
                    if ("layout/layout_profile_header_0".equals(tag)) {
                        return new ProfileHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_header is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWHEADERHOME: {
                    if ("layout/view_header_home_0".equals(tag)) {
                        return new ViewHeaderHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_header_home is invalid. Received: " + tag);
                }
            }
        }
        // This point is reached only when layoutId is not among the ten layouts mapped here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArray, int layoutId) {
        // For a view array, only the first view's tag is checked, and only for known layouts. No
        // multi-root binding is ever built here, so the result is always null.
        if (viewArray != null && viewArray.length != 0 && layoutIds.get(layoutId) > 0 && viewArray[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            // A null tag returns 0 before the nested lookup class is touched, so that class is not
            // loaded.
            return 0;
        }
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        // An unknown tag gives null from the map, which becomes 0, meaning no layout.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Holding the table in a nested class delays building it until convertBrIdToString first reads
     * sKeys.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            // Each BR id is mapped to its own field name. _all is the entry for every property.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.cycle, "cycle");
            sKeys.put(BR.listener, "listener");
            sKeys.put(BR.profile, "profile");
            sKeys.put(BR.text, "text");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The keys must be the same strings that getDataBinder compares, or a tag would resolve
         * here but fail there. The capacity is 10 because there are ten tags.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

        static {
            sKeys.put("layout/dialog_success_payment_0", R.layout.dialog_success_payment);
            sKeys.put("layout/item_cycle_0", R.layout.item_cycle);
            sKeys.put("layout/item_lang_0", R.layout.item_lang);
            sKeys.put("layout/item_news_0", R.layout.item_news);
            sKeys.put("layout/item_payment_channel_0", R.layout.item_payment_channel);
            sKeys.put("layout/item_payment_gateway_0", R.layout.item_payment_gateway);
            sKeys.put("layout/layout_email_verification_round_rect_gold_0", R.layout.layout_email_verification_round_rect_gold);
            sKeys.put("layout/layout_profile_cell_0", R.layout.layout_profile_cell);
            sKeys.put("layout/layout_profile_header_0", R.layout.layout_profile_header);
            sKeys.put("layout/view_header_home_0", R.layout.view_header_home);
        }
    }
}
