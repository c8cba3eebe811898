/*
 * Search entry screen. It shows stored history words and recommended words, which arrive as a
 * semicolon-separated indexWord extra. A tag tap or the keyboard search action opens
 * SearchResultActivity with the keyword. A result returned through onActivityResult copies its
 * keyword into the input so the user can refine it. onResume focuses the input and, after an 800
 * ms delay on a Timer thread, asks the input method to show the keyboard if AppUtils.getActivity()
 * is still a SearchActivity.
 */
package com.torvara.yjm.act.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.utils.SearchWordUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxData;
import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity {
    /**
     * All three launch paths use this code, so onActivityResult can recognise replies from
     * SearchResultActivity.
     */
    private static final int REQUEST_CODE_SEARCH = 9001;
    private EditText inputView;
    private View hisTitleLayout;
    private TagFlexboxLayout recomendWordsLayout, hisWordsLayout;
    private String indexWord;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_search);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume, including the return from a result page.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();

        // A new Timer is created on each resume, and its task cancels the Timer, so each one fires
        // once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Skips the keyboard if another activity is current when the delay ends, for
                // example after the user has already opened a result page.
                if (!(AppUtils.getActivity() instanceof SearchActivity)) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // showSoftInput only opens the keyboard, so an already shown keyboard stays
                // open.
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            }
        }, 800);

    }

    @Override
    public void initViews() {
        inputView = findViewById(R.id.input);
        hisTitleLayout = findViewById(R.id.hisTitleLayout);
        hisWordsLayout = findViewById(R.id.hisWordsLayout);
        hisWordsLayout.setBackgroundChange(false);
        recomendWordsLayout = findViewById(R.id.recomendWordsLayout);
        recomendWordsLayout.setBackgroundChange(false);
    }


    private void initHistory() {
        final List<TagFlexboxData> list = SearchWordUtils.getHistoryList();
        // Null or empty history hides both the title row and the tag area.
        if (list == null || list.size() == 0) {
            hisTitleLayout.setVisibility(View.GONE);
            hisWordsLayout.setVisibility(View.GONE);
        } else {
            hisTitleLayout.setVisibility(View.VISIBLE);
            hisWordsLayout.setVisibility(View.VISIBLE);
            hisWordsLayout.setDataList(list, 10);
        }

        // The listener is registered whether or not any history exists.
        hisWordsLayout.setTagOnClickListener(new TagFlexboxLayout.TagOnClickListener() {
            @Override
            public void tagOnClick(TagFlexboxData data, boolean selected) {
                if (data == null) return;

                // A history tap does not call saveSearchWord again; only the keyboard search path
                // saves words.
                Intent intent = new Intent(getBaseContext(), SearchResultActivity.class);
                intent.putExtra("keyword", data.getTitle());
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
    }

    private void initRecommend() {
        // "a;b;c" gives three tags and "a;b;" gives two, because split drops trailing empty
        // pieces. An empty or missing indexWord leaves the recommended layout untouched.
        if (StringUtils.isEmpty(indexWord)) return;
        final String[] array = indexWord.split(";");
        if (array == null || array.length == 0) return;
        final List<TagFlexboxData> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            final TagFlexboxData data = new TagFlexboxData();
            data.setTitle(array[i]);
            list.add(data);
        }
        recomendWordsLayout.setDataList(list, 10);

        // The listener is attached only when recommended words were parsed.
        recomendWordsLayout.setTagOnClickListener(new TagFlexboxLayout.TagOnClickListener() {
            @Override
            public void tagOnClick(TagFlexboxData data, boolean selected) {
                if (data == null) return;

                Intent intent = new Intent(getBaseContext(), SearchResultActivity.class);
                intent.putExtra("keyword", data.getTitle());
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
    }


    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // indexWord must be set before initRecommend, which reads it.
        indexWord = intent.getStringExtra("indexWord");

        initHistory();
        initRecommend();

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before leaving. The trimmed keyword, even if empty,
                    // is passed unchanged to saveSearchWord and to the result page.
                    AppUtils.hideKeyboard(v);
                    final String keyword = inputView.getText().toString().trim();
                    SearchWordUtils.saveSearchWord(keyword);
                    Intent intent = new Intent(getBaseContext(), SearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivityForResult(intent, REQUEST_CODE_SEARCH);
                    // Consuming only the search action lets other IME actions keep their default
                    // handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH) {
            // A result without data leaves the input as it is. A non-empty keyword replaces the
            // text and moves the cursor to its end; for example, "tea" puts it at 3.
            if (data == null) return;
            final String keyword = data.getStringExtra("keyword");
            if (!StringUtils.isEmpty(keyword)) {
                inputView.setText(keyword);
                inputView.setSelection(keyword.length());
            }

        }
    }


    @Override
    public String getPageName() {
        return "搜索";
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) return true;

        final int id = v.getId();
        // Cancel just closes the screen, with no result set.
        if (id == R.id.cancel) {
            finish();
            return true;
        }
        return false;
    }
}
