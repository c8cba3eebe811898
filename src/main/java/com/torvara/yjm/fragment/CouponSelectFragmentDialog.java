/*
 * Shows a bottom sheet with two tabs, each holding a CouponSelectListFragment built from the same
 * order data, so one selection listener serves both lists. onCreateView does the setup in order:
 * it registers a show listener that fully expands the sheet, wires the close button, then builds
 * the tabs and pager. An instance recreated through the no-argument constructor has no listener,
 * and onCreate closes it at once.
 */
package com.torvara.yjm.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.utils.TabLayoutUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectFragmentDialog extends BottomSheetDialogFragment {
    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Rebuilt on each initViewPager call; it holds the two list pages under this sheet's child
     * fragment manager.
     */
    private FragmentViewStatePageAdapter adapter=null;

    /**
     * Order data handed unchanged to both list pages; only the constructor sets it.
     */
    private int resourcesType;
    private Long regionID;
    private Long[] productIDJson;

    /**
     * Given to both list pages and from there to their adapters. It is null only on an instance
     * made through the no-argument constructor.
     */
    private CouponSelectListener listener;

    public CouponSelectFragmentDialog(int resourcesType, Long regionID, Long[] productIDJson, CouponSelectListener listener) {
        this.resourcesType = resourcesType;
        this.regionID = regionID;
        this.productIDJson = productIDJson;
        this.listener = listener;
    }

    /**
     * Used when the system recreates the sheet. The order data and the listener are not kept, so
     * onCreate then closes the sheet.
     */
    public CouponSelectFragmentDialog() {
    }

    private void initDefaultConfig()
    {
        // getDialog() is already set here because DialogFragment creates its dialog before
        // onCreateView runs. The listener fires each time the sheet is shown.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try
                {
                    // Any failure in this block, such as the sheet container not being found, is
                    // swallowed, so the sheet then opens in its default state instead of expanded.
                    BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
                    // 显示时完全展开
                    View bottomSheet = dialog1.findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                catch (Exception e)
                {
                }
            }
        });
    }


    private void initViewPager(int position)
    {
        // Pages are built only while the current activity, as reported by AppUtils, is
        // ConfirmOrderActivity; otherwise the tabs and pager stay empty.
        if(!(AppUtils.getActivity() instanceof ConfirmOrderActivity))
        {
            return;
        }
        // Clearing old tabs and listeners first lets this method run again without doubling the
        // tabs.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        List<BaseFragment> views =new ArrayList<>();

        // Page i gets flag i+1, so page 0 asks for flag 1 and page 1 for flag 2. Both share the
        // same listener, region and product IDs.
        CouponSelectListFragment f1 = CouponSelectListFragment.newInstance(1,resourcesType,regionID,productIDJson);
        f1.setListener(listener);
        CouponSelectListFragment f2 = CouponSelectListFragment.newInstance(2,resourcesType,regionID,productIDJson);
        f2.setListener(listener);
        views.add(f1);
        views.add(f2);

        List<String> titleList=new ArrayList<>();
        titleList.add("可用优惠券");
        titleList.add("不可用优惠券");

        // Tabs are added by hand here. setupWithViewPager below rebuilds them from the adapter's
        // page titles, which is why the adapter gets the same title list.
        for (String s: titleList) {
            TabLayout.Tab tab= tabLayout.newTab();
            tab.setText(s);
            tabLayout.addTab(tab);
        }

        adapter=new FragmentViewStatePageAdapter(getChildFragmentManager(),views);
        adapter.setPageTitle(titleList);
        viewPager.setAdapter(adapter);
        // onCreateView passes 0, so the sheet opens on the first tab.
        viewPager.setCurrentItem(position);
        TabLayoutUtils.setTabItemSpace(tabLayout, 10, 0);
        //关联tabLayout与viewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews(View view)
    {
        tabLayout= view.findViewById(R.id.tabLayout);
        viewPager=view.findViewById(R.id.viewPager);

        // The close area just dismisses; no coupon is reported to the listener.
        view.findViewById(R.id.closeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_coupon_select_bottom_sheet_dialog,container,false);
        initDefaultConfig();
        initViews(view);
        initViewPager(0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent is the bottom-sheet container that wraps this layout. Making it transparent
        // lets only the inflated layout's own background show.
        View parent = (View)view.getParent();
        if(parent==null)
        {
            return;
        }
        //父容器背景设为透明
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }


    /**
     * Called with the chosen coupon. The same instance is passed to every list page and its
     * adapter.
     */
    public interface CouponSelectListener
    {
        public void select(CouponInfo couponInfo);
    }
}
