/*
 * Shows the user's organization contacts from the SDK, sorted by the first pinyin letter of each
 * display name with a letter side bar, and reuses the same list view for paged server-side user
 * search results. onCreateView inflates the layout, then initViews and initData run in that order,
 * then either search or refreshView. A search is delayed 500 ms through the handler, fetched 100
 * records per page by searchContacts, and appended to searchResults on the UI thread. searchWord,
 * currentPage and searchResults are shared by search, the handler, the load-more listener and the
 * search callback. Taps either go to the activity's selection callback or toggle SDK selection,
 * depending on options.horizontal.
 */
package com.sylavex.hsuimodule.contact.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.address.AddressCache;

import com.sylavex.hshttplibrary.json.addr.AddrQueryUserResult;
import com.sylavex.hshttplibrary.json.addr.AddrUserInfo;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hssdk.sdk.listener.SearchResultListener;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.adapter.PinyinParser;
import com.sylavex.hsuimodule.address.adapter.SideBar;
import com.sylavex.hsuimodule.widget.CustomRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrganizationListFragment extends Fragment {
    /**
     * Orders organizations by their first-letter key: "@" sorts before everything, "#" after
     * everything, and letters in string order. For example "B" vs "#" hits the second branch and
     * returns -1, so letter groups A to Z come first and the "#" group comes last.
     */
    public class OrganizationComparator implements Comparator<UserOrganization> {
        @Override
        public int compare(UserOrganization lhs, UserOrganization rhs) {
            // Equal keys are checked first, so two "#" or two "@" entries compare as 0 rather than
            // falling into the special-symbol branches.
            if (lhs.getfWordString().equals(rhs.getfWordString())) {
                return 0;
            } else if (lhs.getfWordString().equals("@") || rhs.getfWordString().equals("#")) {
                return -1;
            } else if (lhs.getfWordString().equals("#") || rhs.getfWordString().equals("@")) {
                return 1;
            } else {
                return lhs.getfWordString().compareTo(rhs.getfWordString());
            }
        }
    }

    private static final String TAG = OrganizationListFragment.class.getSimpleName();

    /**
     * Supplies the display flags (horizontal, orientation, searchMode), the current user name and
     * the callbacks used throughout; onCreateView dereferences it, so the fragment needs the
     * one-argument constructor before its view is created.
     */
    com.sylavex.hsuimodule.contact.ui.ContactActivity options;

    private com.sylavex.hsuimodule.address.adapter.OrganizationAdapter organizationAdapter;
    private com.sylavex.hsuimodule.address.adapter.SearchResultAdapter searchAdapter;
    private SideBar sideBar;
    private TextView dialogText;
    private List<UserOrganization> allOrganizations;
    private List<UserOrganization> searchResults;
    private CustomRefreshListView listView;

    // handle search request
    private int currentPage = 1;
    private String searchWord;

    /**
     * Message 1 carries the query in obj and the page in arg1; search posts it with a delay and
     * removes any pending one, so only the last query typed within 500 ms reaches searchContacts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    searchContacts(msg.obj.toString(), msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter tells
            // which list the tapped position indexes into.
            if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == organizationAdapter) {
                selectOrganization(allOrganizations, position);
            } else {
                selectOrganization(searchResults, position);
            }
        }
    };

    private SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // 该字母首次出现的位置
            int index = organizationAdapter.getPositionForSection(s.charAt(0));
            // -1 means no organization has that letter key, so the list is left where it is.
            if (index != -1) {
                listView.setSelection(index);
            }
        }
    };

    public OrganizationListFragment() {
    }

    public OrganizationListFragment(com.sylavex.hsuimodule.contact.ui.ContactActivity options) {
        this.options = options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contactView;
        if (options.horizontal) {
            contactView = inflater.inflate(
                    R.layout.fragment_contacts_horizontal, null);
        } else {
            contactView = inflater.inflate(R.layout.fragment_contacts, null);
        }
        initViews(contactView);
        initData();

        // In search mode the initial query comes from the "searchword" argument; otherwise the
        // sorted organization list is shown.
        if (options.searchMode) {
            String words = getArguments().getString("searchword");
            search(words);
        } else {
            refreshView();
        }

        return contactView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On showing, outside search mode the list is switched back from search results to the
        // organization list.
        if (!hidden) {
            if (options.searchMode) {

            } else if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == searchAdapter) {
                listView.setAdapter(organizationAdapter);
            }
        } else {
            // On hiding, the pending delayed search is cancelled and searchWord cleared, so a
            // search response that arrives later fails the keyword check in onSearchResult and is
            // ignored.
            handler.removeMessages(1);
            searchWord = null;
            if (searchResults != null) {
                searchResults.clear();
            }
        }
    }

    private void initData() {
        // Relies on initViews having run, since listView is given its adapter further down.
        UserOrganization[] organizationsArray = HeyShareSdk.getCallCtrl().getUserOrganizations();

        if ((organizationsArray != null) && (organizationsArray.length > 0)) {
            // Arrays.asList writes through to the array, so the setfWordString calls and
            // Collections.sort below work on it.
            allOrganizations = Arrays.asList(organizationsArray);
        } else {
            allOrganizations = new ArrayList<UserOrganization>();
        }

        searchResults = new ArrayList<UserOrganization>();
        // Both adapters hold these same list objects, which is why later code changes
        // searchResults in place and only calls notifyDataSetChanged.
        searchAdapter = new com.sylavex.hsuimodule.address.adapter.SearchResultAdapter(getActivity(), searchResults,
                options.horizontal, options.orientation, true);
        organizationAdapter = new com.sylavex.hsuimodule.address.adapter.OrganizationAdapter(getActivity(),
                allOrganizations, options.horizontal, options.orientation);

        if (options.searchMode) {
            listView.setAdapter(searchAdapter);
        } else {
            listView.setAdapter(organizationAdapter);
        }

        // Gives each organization a one-letter key from the pinyin of its display name: a pinyin
        // starting "zh" gives "Z", while a name whose pinyin starts with a digit or is empty gets
        // "#". The side bar and OrganizationComparator both use this key.
        if (allOrganizations != null) {
            for (int i = 0; i < allOrganizations.size(); i++) {
                String pinyin = PinyinParser.getInstance().toPinyin(allOrganizations.get(i).getDisplayName());

                if (pinyin != null && !pinyin.equals("")) {
                    String sortString = pinyin
                            .substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        allOrganizations.get(i).setfWordString(sortString.toUpperCase());
                    } else {
                        allOrganizations.get(i).setfWordString("#");
                    }
                } else {
                    allOrganizations.get(i).setfWordString("#");
                }
            }

            Collections.sort(allOrganizations, new OrganizationComparator());
        }
    }

    public void refreshView() {
        // Reloads the organization list if it is already shown, otherwise swaps it back in place
        // of the search adapter.
        if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == organizationAdapter) {
            organizationAdapter.setData(allOrganizations);
        } else {
            listView.setAdapter(organizationAdapter);
        }

        // The side bar only appears in "vertical" orientation with at least one organization;
        // otherwise both it and its letter popup are hidden.
        if (!"vertical".equals(options.orientation) || allOrganizations == null || allOrganizations.size() == 0) {
            sideBar.setVisibility(View.GONE);
            dialogText.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View contactView) {
        listView = (CustomRefreshListView) contactView.findViewById(R.id.organization_listview);
        // Load-more only fetches when a search is active, using currentPage as advanced by the
        // last search result.
        listView.setOnLoadListener(new CustomRefreshListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                if (searchWord != null) {
                    searchContacts(searchWord, currentPage);
                }
            }
        });

        sideBar = (SideBar) contactView.findViewById(R.id.address_sidrbar);
        dialogText = (TextView) contactView.findViewById(R.id.dialog);
        dialogText.setVisibility(View.GONE);

        listView.setOnItemClickListener(itemClickListener);

        sideBar.setOnTouchingLetterChangedListener(sideBarListener);
        sideBar.setTextView(dialogText);

        // Search results are not grouped by letter, so the side bar is hidden in search mode.
        if (options.searchMode) {
            sideBar.setVisibility(View.GONE);
        }
    }

    private void selectOrganization(List<UserOrganization> organizations, int index) {
        // When options.horizontal is false, the tapped entry goes straight to the selection
        // callback; otherwise selection is toggled in the SDK.
        if (!options.horizontal) {
            options.selectionCallback.onUserSelected(organizations.get(index));
        } else {
            String selectUser = organizations.get(index).getUserName();
            GBLog.e("ContactActivity", "selectUser:" + selectUser + ",SystemName:" + options.currentUserName);
            // The signed-in user cannot be selected; a toast is shown and the selection state is
            // left unchanged.
            if (selectUser.equals(options.currentUserName)) {
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.tips_200), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (organizations.get(index).isSelect()) {
                HeyShareSdk.getCallCtrl()
                        .deselectUser(organizations.get(index));
            } else {
                HeyShareSdk.getCallCtrl().selectUser(organizations.get(index));
            }

            // Saves the first visible row and its pixel offset before notifying, then restores
            // both, so the list keeps its scroll position while the selection marks redraw.
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                int top = 0;
                int visiblePosition = listView.getFirstVisiblePosition();
                View view = listView.getChildAt(0);
                if (view != null) {
                    top = view.getTop();
                }
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter())
                        .notifyDataSetChanged();
                listView.setSelectionFromTop(visiblePosition, top);
            } else {
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * A null query is ignored and leaves searchWord unchanged.
     */
    public void search(String queryText) {
        if (null == queryText) {
            return;
        }

        String oldWord = searchWord;
        List<UserOrganization> old = searchResults;
        // Repeating the current query with results already loaded makes no new request; it only
        // re-checks each result against AddressCache and refreshes the view.
        if (oldWord != null && queryText.equals(oldWord)
                && old != null
                && old.size() > 0) {
            for (UserOrganization u : searchResults) {
                AddressCache.getInstance()
                        .checkInOrganizationList(u);
            }
            options.updateSearchResults(searchResults);
            searchAdapter.notifyDataSetChanged();
        } else {
            // A new query starts again at page 1, empties the shown results at once and re-enables
            // load-more before the delayed request.
            currentPage = 1;
            if (searchResults != null) {
                searchResults.clear();
            }

            if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == searchAdapter) {
                searchAdapter.notifyDataSetChanged();
            }
            listView.setLoadMoreEnable(true);

            handler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = queryText;
            msg.arg1 = 1;
            handler.sendMessageDelayed(msg, 500);
        }
        // Set in both branches, so when the delayed message fires its keyword equals searchWord
        // and the response passes the check in onSearchResult.
        this.searchWord = queryText;
    }

    private void searchContacts(final String keyword, final int offset) {
        GBLog.e(TAG, "searchContact: keyword=" + keyword
                + ",page=" + offset);
        // An empty keyword sends no request, so the list stays empty and load-more is not finished
        // here.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Requests page offset with 100 records per page; the listener may be called off the UI
        // thread, hence runOnUiThread below.
        HeyShareSdk.getCallCtrl().searchUsers(keyword, offset, 100,
                new SearchResultListener() {
                    @Override
                    public void onSearchResult(final AddrQueryUserResult result) {
                        GBLog.e(TAG, "onSearchResult: keyword=" + keyword
                                + ",mSearchWord=" + searchWord);
                        // Drops responses for a query that has since been replaced or cleared by
                        // onHiddenChanged.
                        if (!keyword.equals(searchWord)) {
                            return;
                        }
                        Activity activity = getActivity();
                        // A null activity means the fragment is detached, so there is no UI to
                        // update.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Converts each search record into a UserOrganization, copying
                                // user name, uid, true name as display name and mobile number.
                                UserOrganization[] searchResult = null;

                                if (result != null && result.getRecords() != null) {
                                    searchResult = new UserOrganization[result.getRecords().length];
                                    for (int i = 0; i < result.getRecords().length; i++) {
                                        UserOrganization mUserOrganization = new UserOrganization();
                                        mUserOrganization.setUserName(
                                                result.getRecords()[i]
                                                        .getName());
                                        mUserOrganization.setUid(
                                                result.getRecords()[i]
                                                        .getUid());
                                        mUserOrganization.setDisplayName(
                                                result.getRecords()[i]
                                                        .getTrueName());
                                        mUserOrganization.setMobilePhone(
                                                result.getRecords()[i]
                                                        .getMobile());

                                        if (result.getRecords()[i].getOrgs() != null
                                                && result.getRecords()[i].getOrgs().size() > 0) {
                                            // The department label comes from the first
                                            // organization's path: ["A","B","C"] gives "A - C",
                                            // ["A","B"] gives "A - B", and ["A"] gives "A".
                                            // Without paths the record's oName is used.
                                            String[] paths = ((AddrUserInfo.OrgsBean) result.getRecords()[i]
                                                    .getOrgs().get(0)).getPath();
                                            if (paths != null && paths.length > 0) {
                                                String headTitle = paths[0];
                                                String lastTitle = null;
                                                if (paths.length > 2) {
                                                    lastTitle = paths[paths.length - 1];
                                                } else if (paths.length == 2) {
                                                    lastTitle = paths[1];
                                                }
                                                if (lastTitle != null) {
                                                    mUserOrganization.setDepartment(new String[]{
                                                            headTitle + " - " + lastTitle});
                                                } else {
                                                    mUserOrganization.setDepartment(new String[]{headTitle});
                                                }
                                            } else {
                                                mUserOrganization.setDepartment(new String[]{result
                                                        .getRecords()[i]
                                                        .getoName()});
                                            }
                                        } else {
                                            mUserOrganization.setDepartment(new String[]{result
                                                    .getRecords()[i].getoName()});
                                        }

                                        // Syncs each new entry with AddressCache before it is
                                        // shown.
                                        AddressCache.getInstance()
                                                .checkInOrganizationList(mUserOrganization);
                                        searchResult[i] = mUserOrganization;
                                    }
                                }

                                // On page 1 the old results are cleared here too, so a first page
                                // replaces rather than appends.
                                if (currentPage == 1) {
                                    searchResults.clear();
                                }

                                if (searchResult != null && searchResult.length > 0) {
                                    // Keeps the scroll position across the append, so load-more
                                    // does not jump back to the top.
                                    int top = 0;
                                    int visiblePosition = listView.getFirstVisiblePosition();
                                    View view = listView.getChildAt(0);
                                    if (view != null) {
                                        top = view.getTop();
                                    }

                                    searchResults.addAll(Arrays.asList(searchResult));
                                    options.updateSearchResults(searchResults);
                                    options.markSelectedUsers(searchResults);

                                    if (((HeaderViewListAdapter) listView.getAdapter()).
                                            getWrappedAdapter() == searchAdapter) {
                                        searchAdapter.notifyDataSetChanged();
                                    } else {
                                        listView.setAdapter(searchAdapter);
                                    }
                                    listView.setSelectionFromTop(visiblePosition, top);
                                    // A page shorter than 100 marks the last page; otherwise the
                                    // page advances while the total exceeds what has been fetched.
                                    // With a total of 250: page 1 gives 100 and 250 > 100, so page
                                    // 2; page 2 gives 100 and 250 > 200, so page 3; page 3 gives
                                    // 50 and load-more is turned off.
                                    if (searchResult.length < 100) {
                                        listView.setLoadMoreEnable(false);
                                    } else if (result.getTotal() > currentPage * 100) {
                                        currentPage++;
                                    }
                                } else {
                                    // No records: the search adapter is still shown, so cleared
                                    // results show as an empty list, and load-more stops.
                                    if (((HeaderViewListAdapter) listView.getAdapter()).
                                            getWrappedAdapter() == searchAdapter) {
                                        searchAdapter.notifyDataSetChanged();
                                    } else {
                                        listView.setAdapter(searchAdapter);
                                    }
                                    listView.setLoadMoreEnable(false);
                                }

                                // Ends the footer's loading state in every branch of the response.
                                listView.finishLoadMore();
                            }
                        });
                    }
                });
    }

    public void toggleSelectAll() {
        // Only acts in search mode: if every current result is selected they are all deselected,
        // otherwise all are selected, then the list redraws at the same scroll position.
        if (options != null && options.searchMode && searchResults != null) {
            if (HeyShareSdk.getCallCtrl().areAllSelected(
                    searchResults)) {
                HeyShareSdk.getCallCtrl().deselectUsers(
                        searchResults);
            } else {
                HeyShareSdk.getCallCtrl().selectUsers(
                        searchResults);
            }

            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                int top = 0;
                int visiblePosition = listView.getFirstVisiblePosition();
                View view = listView.getChildAt(0);
                if (view != null) {
                    top = view.getTop();
                }
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter())
                        .notifyDataSetChanged();
                listView.setSelectionFromTop(visiblePosition, top);
            } else {
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
