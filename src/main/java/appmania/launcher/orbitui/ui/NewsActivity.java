package appmania.launcher.orbitui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.ContentAdapter;
import app.actions.LauncherUtils;
import app.ui.misc.ClickHandler;

import appmania.launcher.orbitui.models.NewsArticle;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import dispatch.DispatchTask;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The news page: articles of the content server's news feed in a list (ContentAdapter mode 0),
 * and a button that opens the category chooser (ClickHandler type 9).
 */
public class NewsActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;
    /** Number of articles of the last load. */
    public static int gotNewsItems;
    /** Query of each category chip, in the order of the chips. */
    public static final String[] CATEGORY_QUERIES = {"", "country=us", "country=in", "country=gb,fr,de",
            "country=mx,ar,co", "country=es", "category=technology", "category=sports", "category=entertainment"};

    public RecyclerView newsList;
    public ContentAdapter adapter;
    public final ArrayList<NewsArticle> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = getResources().getDisplayMetrics().widthPixels * 4 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        TextView title = new TextView(this);
        title.setText("News");
        title.setTextSize(24.0f);
        title.setPadding(padding, padding, padding, padding);
        title.setTypeface(LauncherUtils.getAppTypeface(this));
        title.setTextColor(LauncherUtils.getTextColor(this));
        page.addView(title);
        TextView categories = new TextView(this);
        categories.setText("Categories");
        categories.setPadding(padding, 0, padding, padding);
        categories.setTextColor(LauncherUtils.getTextColor(this));
        categories.setOnClickListener(new ClickHandler(this, 9));
        page.addView(categories);
        newsList = new RecyclerView(this);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContentAdapter();
        adapter.host = articles;
        adapter.items = this;
        newsList.setAdapter(adapter);
        page.addView(newsList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(page);
        loadNews(0);
    }

    /** Loads the articles of the category chip at index; the list fades in once they arrive. */
    public final void loadNews(int index) {
        newsList.setAlpha(0.0f);
        String query = CATEGORY_QUERIES[index];
        String url = LauncherUtils.WEBSITE_URL + "api/news" + (query.isEmpty() ? "" : "?" + query);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            articles.clear();
            JSONArray results = response.optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                articles.add(new NewsArticle(results.optJSONObject(i)));
            }
            gotNewsItems = articles.size();
            adapter.notifyDataSetChanged();
            new DispatchTask(this, 14).run();
        }, error -> {
            newsList.setAlpha(1.0f);
            Toast.makeText(this, "News could not be loaded", Toast.LENGTH_SHORT).show();
        });
        Volley.newRequestQueue(this).add(request);
    }
}
