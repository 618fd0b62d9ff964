/*
 * Contact list built on an XListView, with a search header, pull-to-refresh, an alphabet side bar
 * and optional selection. Contacts arrive through addContacts, addContact, or background loads
 * finished by ContactListHandler or ContactLoadCallback. refreshList then removes excluded
 * contacts, gives each contact a sort letter and sorts the list before notifying the adapter.
 * listType picks the data source: type 1 keeps an in-memory list and restores it through
 * allContacts, while types 2 and 3 load and search through ContactManager and DatabaseHelper.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.frends.widget.SearchView;
import com.cyvirix.kubang.net.ThreadPool;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.views.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortListView extends FrameLayout {
    /**
     * Static, so the page size passed to ContactManager is shared by all instances.
     */
    public static int pageSize = 2000;
    /**
     * Also static, so setCanRequestLayout on any instance changes it for all of them.
     */
    public static boolean canRequestLayout = false;
    XListView listView;
    ContactAdapter adapter;
    /**
     * Full list kept for restoring after a search is cleared; for type 1 it is the same object as
     * contacts, not a copy.
     */
    List<ContactDetail> allContacts;
    private SearchView searchView;
    /**
     * The list currently shown; refreshList sorts it in place, and ContactListHandler may replace
     * it with searchResults.
     */
    List<ContactDetail> contacts;
    private View headerView;

    OnScrollPositionListener firstVisiblePositionListener;
    private TextView sectionHint;
    private CharacterParser pinyinHelper;
    private LetterComparator letterComparator;
    private SideBar sideBar;
    private int downX;
    private int downY;
    private boolean scrollHide;
    /**
     * Queries no longer than this skip the name filter in filterContacts, which then resets it to
     * 0.
     */
    int searchMinLength;
    LoadMoreListener sortListViewListener;
    /**
     * Filled by filterContacts and swapped into contacts when ContactListHandler receives what 1.
     */
    List<ContactDetail> searchResults;
    /**
     * Created with the constructing thread's looper, so the view must be built on a thread that
     * has a Looper, normally the main thread.
     */
    Handler handler = new ContactListHandler(this);
    /**
     * Compared with the cached contact_page_no in loadContacts to choose between the database and
     * the network.
     */
    int pageIndex = 1;
    Context context;
    OnSingleSelectListener singleClickListener;
    boolean end;
    boolean itemSelectable;
    OnSelectionCountListener selectedListener;
    /**
     * 1 is an in-memory list; 2 and 3 load and search through ContactManager and DatabaseHelper.
     */
    int listType = 3;
    int maxSelected = -1;
    int selectedCount = 0;
    /**
     * Comma-terminated ids such as "a,b,", parsed by getSelectDatas.
     */
    String selectedIds = "";
    String maxSelectHint = "最多只能选择" + maxSelected + "个";
    /**
     * Contacts kept out of the list, e.g. a group's members when inviting; each is removed by its
     * own equals, which for a GroupMember matches any contact with the same hx user id.
     */
    List<?> exceptedContacts;

    public SortListView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contacts = new ArrayList<ContactDetail>();
        // Inflated without a parent and added with addView at the end, so the inflated root's own
        // layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.sortlistview_layout, null);
        listView = (XListView) view.findViewById(R.id.sort_lv);
        searchView = new SearchView(context);
        // Headers are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(searchView);
        // Pull-to-load is off; only pull-to-refresh is wired, through RefreshLoadListener.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        sectionHint = (TextView) view.findViewById(R.id.dialog);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        sideBar.setTextView(sectionHint);
        pinyinHelper = new CharacterParser();
        letterComparator = new LetterComparator();
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SectionScrollListener(this));
        listView.setXListViewListener(new RefreshLoadListener(this, context));
        addView(view);
    }

    public void setItemSelectable(boolean selectable) {
        itemSelectable = selectable;
    }

    public int getCount() {
        if (contacts != null && contacts.size() > 0) {
            return contacts.size();
        }
        return 0;
    }

    public void stopRefresh() {
        if (listView != null) {
            listView.stopRefresh();
        }
    }

    public void setShowDuration(int duration) {
        if (searchView != null) {
            searchView.setShowDuration(duration);
        }
    }

    public void setHideDuration(int duration) {
        if (searchView != null) {
            searchView.setHideDuration(duration);
        }
    }

    public void showSearchView(ViewGroup anchor, float offset, float start) {
        if (anchor == null) {// 使用自身上移模式
            searchView.setAnchorView(this, offset, start);
        } else {
            searchView.setAnchorView(anchor, offset, start);
        }
        searchView.setOnTextChangeListener(new SearchTextListener(this));
    }

    public void setAddHeaderVisible(int count) {
        // Each call with 0 inflates and adds another header row whose click opens the add-friend
        // screen; other counts add nothing.
        if (count == 0) {
            headerView = LayoutInflater.from(context).inflate(R.layout.headerview_layout, null);
            listView.addHeaderView(headerView);
            headerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            headerView.setOnClickListener(new AddFriendClickListener(this));
        }
    }

    public void setType(int selectType) {
        listType = selectType;
    }

    public void setExceptedContacts(List<?> excepted) {
        exceptedContacts = excepted;
    }

    final void refreshList() {
        // With no list there is nothing to filter or sort, so only the adapter is notified.
        if (contacts == null) {
            adapter.notifyDataSetChanged();
        } else {
            if (exceptedContacts != null) {
                for (Object excepted : exceptedContacts) {
                    // List.remove(Object) drops only the first equal entry for each excluded item.
                    contacts.remove(excepted);
                }
            }
            // Letters must be set before sorting because LetterComparator compares them.
            assignSortLetters(contacts);
            Collections.sort(contacts, letterComparator);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 为每条数据设置排序用的首字母
     */
    private void assignSortLetters(List<? extends ContactDetail> contactDetail) {
        for (ContactDetail frend : contactDetail) {
            try {
                // 汉字转换成拼音
                String pinyin = pinyinHelper.toPinyin(frend.getName());
                // e.g. pinyin "zhang" gives "Z"; a first character that is not A to Z after
                // upper-casing, such as "3", gives "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // 设置首字母，此处为英文字母 通过此字母进行索引查找
                    frend.setSortLetters(sortString.toUpperCase());
                } else {// 非英文字母统一归到#
                    frend.setSortLetters("#");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as an empty pinyin string making substring throw, also files
                // the contact under "#".
                frend.setSortLetters("#");
            }
        }
    }

    public void reload() {
        // Paging state is reset only when a list exists.
        if (contacts != null) {
            contacts.clear();
            pageIndex = 1;
            end = false;
        }
        // Only the database-backed types 2 and 3 load again; a type 1 list just ends up empty.
        if (listType == 3 || listType == 2) {
            loadContacts();
        }
    }

    final void loadContacts() {
        try {
            // 判断是否已初始化
            if (!ContactManager.isInitialized(context)) {
                // 已缓存的页数是否大于当前页
                if (AppPrefs.getInt(context, "contact_page_no", -1) > pageIndex) {
                    // 已经加载了网络请求的页面，直接获取数据库页面
                    // 从数据库中分页获取
                    getFrendsList();
                } else {
                    // 是否有网络
                    if (HttpUtil.isNetworkConnected(context)) {
                        // 正在加载，显示加载转圈转
                        ContactManager.refreshing = true;
                        // 显示加载圈
                        if (context instanceof BaseFragmentActivity) ((BaseFragmentActivity) context).showProgressDialog("", null);
                        else ((BaseActivity) context).showProgressDialog();
                    } else {
                        // 从数据库中分页获取
                        getFrendsList();
                    }
                }
                // The network branch only sets the refreshing flag and shows the dialog, then
                // returns without loading; with no cached page count the stored value is -1, which
                // is not above pageIndex 1, so an online first load ends here.
                return;
            }
        } catch (Exception e) {
            // An exception anywhere above falls through to the database load below.
            e.printStackTrace();
        }
        // Reached directly once ContactManager is initialized.
        getFrendsList();
    }

    final void getFrendsList() {
        // 在后台线程中加载
        ThreadPool.networkExecutor.execute(new ContactPageLoader(this));
    }

    public void search(final String keyword) {
        // 关键字为空且没有最小长度限制时不搜索
        if (searchMinLength == 0 && keyword.length() == 0) {
            return;
        }
        // The search runs on the network executor rather than on the calling thread.
        ThreadPool.networkExecutor.execute(new KeywordSearchTask(this, keyword));
    }

    /**
     * 搜索内容
     *
     * @param data
     * @param keyword
     */
    List<ContactDetail> filterContacts(List<? extends ContactDetail> data, String keyword) {
        // Returns null when the name filter matches nothing, so callers must handle a null list.
        List<ContactDetail> result = null;
        // 如果关键字不为空，并且大于最小长度，则只能是搜索结果
        if (keyword.length() > searchMinLength) {
            for (ContactDetail frend : data) {
                // 姓名包含此参数内容
                if (frend != null && frend.getName() != null && frend.getName().contains(keyword)) {
                    if (result == null) {
                        result = new ArrayList<ContactDetail>();
                    }
                    result.add(frend);
                }
            }
        } else {
            // From here on searchMinLength is 0, so later calls use the name filter for any
            // non-empty keyword.
            searchMinLength = 0;
            if (listType != 3 && listType != 2) {
                if (searchMinLength == 0 && keyword.length() == 0) {
                    return allContacts;
                }
                // Recurses with the minimum now 0: e.g. searchMinLength 2 and keyword "ab" reach
                // this line and then filter allContacts by name.
                searchResults = filterContacts(allContacts, keyword);
            } else {
                if (TextUtils.isEmpty(keyword)) {
                    end = false;
                }
                // Types 2 and 3 search the database instead of the in-memory list.
                searchResults = DatabaseHelper.getInstance().searchUsers(keyword, listType);
            }
            result = searchResults;
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch event and casts context to Activity, so the host must be an
        // Activity.
        AppUtils.hideSoftInput((Activity) context);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (searchView != null && searchView.getSearchFlag()) {
                    if (scrollHide) {
                        // e.g. a down at (100, 200) and a move to (160, 220) give 60 across
                        // against 20 down, so the search bar hides.
                        float xoffset = Math.abs(ev.getX() - downX);
                        float yoffset = Math.abs(ev.getY() - downY);
                        if (xoffset > yoffset) {//仅处理横向滑动
                            searchView.hideSearchBar();
                        }
                    }
                }
                break;
        }
        // The event always continues to the children, so this method only observes the gesture.
        return super.dispatchTouchEvent(ev);
    }

    public void addContacts(List<? extends ContactDetail> data) {
        if (contacts == null) {
            contacts = new ArrayList<ContactDetail>();
        }
        // data must not be null, because addAll throws on null.
        contacts.addAll(data);
        // 类型1时保存完整列表，供清空搜索时还原
        if (listType == 1) {
            allContacts = contacts;
        }
        refreshList();
    }

    public void addContact(ContactDetail contact, boolean refresh) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<ContactDetail>();
        }
        if (contact != null)
            this.contacts.add(contact);
        // With refresh false the contact is only appended, so callers can add many contacts before
        // a single sort.
        if (refresh) {
            // 类型1时保存完整列表，供清空搜索时还原
            if (listType == 1) {
                allContacts = this.contacts;
            }
            refreshList();
        }
    }

    public void clearContacts() {
        if (contacts != null) {
            contacts.clear();
        }
    }

    public XListView getXListView() {
        return listView;
    }

    public ArrayList<ContactDetail> getSelectDatas() {
        ArrayList<ContactDetail> selectDatas = new ArrayList<>();
        // Type 1 reads the selected flag on each in-memory contact; other types look the ids up in
        // the database.
        if (listType == 1) {
            if (contacts != null) {
                for (ContactDetail datas : contacts) {
                    if (datas.isSelected()) {
                        selectDatas.add(datas);
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(selectedIds)) {
                String idClause = "";
                // Drops the trailing comma, e.g. "a,b," becomes the ids a and b and the clause
                // "hxuserid=? or hxuserid=?".
                String[] selectIds = selectedIds.substring(0, selectedIds.length() - 1).split(",");
                for (int i = 0; i < selectIds.length; i++) {
                    if (i == selectIds.length - 1) {
                        idClause += "hxuserid=?";
                    } else {
                        idClause += "hxuserid=? or ";
                    }
                }
                // The ids are bound as query arguments, one per placeholder.
                selectDatas = DatabaseHelper.getInstance().queryUsers(idClause, selectIds);
            }
        }
        return selectDatas;
    }

    public void setSortListViewListener(LoadMoreListener listener) {
        sortListViewListener = listener;
    }

    public void setMaxSelected(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    public void setOnSingleClickLinstenr(OnSingleSelectListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    public void setCanRequestLayout(boolean request) {
        canRequestLayout = request;
    }

    public void setScrollHide(boolean canhide) {
        scrollHide = canhide;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void resetState() {
        if (contacts != null) {
            contacts.clear();
            // pageIndex returns to 1 only when a contact list exists, while the selection and the
            // end flag are always reset.
            pageIndex = 1;
        }
        if (allContacts != null) {
            // Clearing allContacts also clears contacts when the two are the same list.
            allContacts.clear();
        }
        selectedCount = 0;
        selectedIds = "";
        end = false;
    }

    public void setOnFirstVisiblePositionListener(OnScrollPositionListener firstVisiblePositionListener) {
        this.firstVisiblePositionListener = firstVisiblePositionListener;
    }

    public void clearFirstVisibleListener() {
        this.firstVisiblePositionListener = null;
    }

    public void setOnSelectedListener(OnSelectionCountListener selectedListener) {
        this.selectedListener = selectedListener;
    }

}
