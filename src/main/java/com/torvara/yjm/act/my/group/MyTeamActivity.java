/*
 * Shows the user's team: a header with the user's profile, totals and a member-level progress bar,
 * above a paged list of team members. initData issues two independent requests, group info with
 * REQ_TAG_TEAM and the first member page with REQ_TAG_USER, and httpReqSuccess routes each
 * response by tag. The page field carries paging state between calls: onRefresh clears it,
 * onLoadMore builds the next request from it, and each member response replaces it. onResume
 * refreshes the name, avatar and level badge from YjmUserModel, and closes the screen if the user
 * is no longer logged in.
 */
package com.torvara.yjm.act.my.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.my.MyTeamUserListAdapter;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.user.GetGroupInfoResp;
import com.torvara.yjm.model.user.MyTeamUserResp;
import com.torvara.yjm.model.user.TeamUserDO;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjm.model.user.UserMemberConfigDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.YXNodeProgressBarView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的团队
 */

public class MyTeamActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Tags passed to doPost and matched in httpReqSuccess to tell the two responses apart.
     */
    private static final int REQ_TAG_TEAM = 4001;
    private static final int REQ_TAG_USER = 4002;

    private ImageView avatarView;
    private TextView nameView;
    private View chengZhangZhiLayout;
    private TextView chengZhangZhiView;
    private View vipLayout;
    private TextView vipView;
    private TextView totalExpectedGoldenView;    //预估荣耀星
    private YXNodeProgressBarView mYXNodeProgressBarView;
    private ProgressBar progressBar;
    private TextView membersView;
    private TextView childCountView;    //直接队员
    private TextView totalSpendCnyView; //下线贡献
    private TextView childTotalCountView; //间接团队成员
    private TextView teamTotalSpendCnyView;    //团队贡献
    private TextView moneyView;
    private XRecyclerView recyclerView;
    private MyTeamUserListAdapter adapter;
    private RecycleViewCommonDivider divider;
    /**
     * Last page returned by the server; null means the next load fetches page 1.
     */
    private PageInfo<TeamUserDO> page;

    /**
     * Builds one node per non-null level config in list order, using the current level as the
     * split point. Example: levels 1, 2, 3 with memberLevel 2 give (nodeState, nodeAfterLineState)
     * pairs (2,0), (2,1), (1,1). If no entry matches memberLevel, every node gets (2,0). An empty
     * list or a null level leaves the bar untouched.
     */
    private void initNodeProgressBar(List<UserMemberConfigDO> list, Integer memberLevel) {
        if (list == null || list.size() == 0 || memberLevel == null) {
            return;
        }
        List<YXNodeProgressBarView.Node> nodeList = new ArrayList<>();
        // 已经遍历到当前会员等级之后的节点
        boolean currentLevelFlag = false;
        for (UserMemberConfigDO item : list) {
            if (item == null) {
                continue;
            }
            YXNodeProgressBarView.Node node = new YXNodeProgressBarView.Node();
            // Compared with equals on the Integer level, so a null getMemberLel never matches.
            if (memberLevel.equals(item.getMemberLel())) {
                currentLevelFlag = true;
                node.nodeState = 2;
                node.nodeAfterLineState = 1;
                node.topTxt = item.getConditions() + "";
                node.bottomTxt = item.getMemberName();
                nodeList.add(node);
                continue;
            }
            // Nodes after the current level get (1,1); nodes before it, or all nodes while no
            // level has matched yet, get (2,0).
            if (currentLevelFlag) {
                node.nodeState = 1;
                node.nodeAfterLineState = 1;
            } else {
                node.nodeState = 2;
                node.nodeAfterLineState = 0;
            }
            node.topTxt = item.getConditions() + "";
            node.bottomTxt = item.getMemberName();
            nodeList.add(node);
        }
        mYXNodeProgressBarView.setNodeList(nodeList);
    }

    @Override
    public String getPageName() {
        return "我的团队";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_team);
    }

    @Override
    public void initViews() {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.getDefaultFootView().setBackgroundColor(AppUtils.getColor(R.color.white));
        // An empty no-more hint keeps the footer blank when the last page is reached.
        recyclerView.getDefaultFootView().setNoMoreHint("");

        // The profile, totals and progress bar sit in a header view added to the recycler, so they
        // scroll with the member list.
        View headerView = View.inflate(this, R.layout.header_my_team, null);

        avatarView = headerView.findViewById(R.id.avatar);
        nameView = headerView.findViewById(R.id.name);

        chengZhangZhiLayout = headerView.findViewById(R.id.chengZhangZhiLayout);
        chengZhangZhiView = headerView.findViewById(R.id.chengZhangZhi);
        vipLayout = headerView.findViewById(R.id.vipLayout);
        vipView = vipLayout.findViewById(R.id.vip);
        totalExpectedGoldenView = headerView.findViewById(R.id.totalExpectedGolden);
        mYXNodeProgressBarView = headerView.findViewById(R.id.node_progress_bar1);
        childCountView = headerView.findViewById(R.id.childCount);
        totalSpendCnyView = headerView.findViewById(R.id.totalSpendCny);
        childTotalCountView = headerView.findViewById(R.id.childTotalCount);
        teamTotalSpendCnyView = headerView.findViewById(R.id.teamTotalSpendCny);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void onRefresh() {
        // Clearing page makes onLoadMore request curPage 1, the same as the very first load.
        page = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        Map<String, Object> params = new HashMap<>();
        // lastID is sent when the previous page had one. curPage is only added while hasNextPage
        // is true, so after the last page the request carries no curPage.
        if (page != null) {
            if (page.getLastID() != null) {
                params.put("lastID", page.getLastID());
            }
            if (page.hasNextPage()) {
                params.put("curPage", page.nextPageNo());
            }
        } else {
            params.put("curPage", 1);
        }
        Type type = new TypeToken<RespDataBase<MyTeamUserResp>>() {}.getType();
        doPost(false, ReqApi.My.GET_TEAM_USER, params, type, REQ_TAG_USER);
    }

    @Override
    public void initData() {
        PushV2Utils.geTuiClickReceipt(getIntent());
        // Starts with an empty adapter so the recycler has one before any response; later
        // responses either replace its rows or add to them.
        adapter = new MyTeamUserListAdapter(this, null);
        recyclerView.setAdapter(adapter);
        reqMyTeamData();
        onRefresh();
    }

    private void reqMyTeamData() {
        Type type = new TypeToken<RespDataBase<GetGroupInfoResp>>() {}.getType();
        doPost(ReqApi.My.USER_GROUP_INFO, null, type, REQ_TAG_TEAM);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to a placeholder name when the stored nickname is null or empty. The avatar
        // is only loaded when one is stored, so otherwise the previous image stays.
        boolean isLogin = YjmUserModel.isLogined();
        if (isLogin) {
            String nickName = YjmUserModel.getNickName();
            if (nickName == null || nickName.length() == 0) {
                nickName = "姓名";
            }
            String avatar = YjmUserModel.getUserAvatar();
            if (avatar != null) {
                YXImageUtils.loadImage(avatarView, avatar);
            }
            nameView.setText(nickName);

            String memberName = YjmUserModel.getMemberName();
            if (memberName != null && memberName.length() > 0) {
                vipLayout.setVisibility(View.VISIBLE);
                vipView.setText(memberName);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        } else {
            // Leaves the screen when the user is logged out, since the header content comes from
            // the logged-in user.
            finish();
        }
    }

    @Override
    public void httpReqSuccess(RespDataBase respData, boolean isCache, int reqTag) {
        if (reqTag == REQ_TAG_TEAM) {
            // The header is only updated when the response has both the user object and a
            // non-empty level list; otherwise it keeps its current values.
            if (respData == null || respData.getDatas() == null) {
                return;
            }
            UserDO obj = ((GetGroupInfoResp) respData.getDatas()).getObj();
            final List<UserMemberConfigDO> list = ((GetGroupInfoResp) respData.getDatas()).getList();
            if (obj == null || list == null || list.size() == 0) {
                return;
            }
            totalExpectedGoldenView.setText(obj.getTotalExpectedGolden() + "");

            chengZhangZhiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // intValue() turns the value into a whole number, so any fractional part is not shown.
            chengZhangZhiView.setText(obj.getTotalSourceIn().intValue() + "");
            initNodeProgressBar(list, obj.getMemberLevel());
            childCountView.setText(obj.getChildCount() + "人");
            totalSpendCnyView.setText(obj.getTotalSpendCny() + " ¥");
            childTotalCountView.setText(obj.getChildTotalCount() + "人");
            teamTotalSpendCnyView.setText(obj.getTeamTotalSpendCny() + " ¥");
        } else if (reqTag == (REQ_TAG_USER)) {            //下属成员列表
            if (respData == null || respData.getDatas() == null || ((MyTeamUserResp) respData.getDatas()).getPage() == null) {
                return;
            }
            // Replaces the paging state, so the next onLoadMore continues from this page.
            page = ((MyTeamUserResp) respData.getDatas()).getPage();
            if (page == null) {
                return;
            }
            List<TeamUserDO> dataList = page.getDataList();

            // An empty first page means no members, and a fresh adapter over the empty result
            // clears the old rows. An empty later page just ends loading and marks the list as
            // finished.
            if (dataList == null || dataList.size() == 0) {
                //请求第一页，但是没有数据，清空数据
                if (page.isFirstPage()) {
                    adapter = new MyTeamUserListAdapter(AppUtils.getContext(), dataList);
                    recyclerView.setAdapter(adapter);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            } else {
                // divider is kept in a field so that repeated refreshes add the decoration only
                // once.
                if (page.isFirstPage() && divider == null) {
                    //请求第一页，添加分割线
                    divider = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height, LinearLayoutManager.VERTICAL);
                    recyclerView.addItemDecoration(divider);
                }
                if (adapter == null) {
                    adapter = new MyTeamUserListAdapter(AppUtils.getContext(), dataList);
                    recyclerView.setAdapter(adapter);
                } else {
                    // The first page replaces the rows, as on a refresh; later pages append to
                    // them.
                    if (page != null && !page.isFirstPage()) {
                        adapter.addItems(dataList);
                    } else {
                        adapter.setItems(dataList);
                    }
                }
                // Ends whichever indicator started the request: refresh for the first page,
                // load-more otherwise.
                if (page != null && page.isFirstPage()) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // setNoMore follows hasNextPage, which also re-enables load-more after a refresh
                // that follows an earlier last page.
                if (page != null && page.hasNextPage()) {
                    recyclerView.setNoMore(false);
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }
    }
}
