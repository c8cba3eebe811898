/*
 * Renders a product detail page as a RecyclerView whose rows are picked by each item's type: a
 * header with a banner, name, sales and price, images scaled to the screen width, and a web view
 * showing HTML or a URL. onCreateViewHolder inflates a holder per type, and onBindViewHolder
 * dispatches on the holder's class to one bind method. The imageList field is shared between rows.
 * Binding an inline-HTML web view row or calling setImageList fills it, and tapping an image row
 * passes it to the image viewer, so taps see whichever list was set last.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.product.ProductDetailInfo;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.utils.HtmlCodeUtils;
import com.torvara.yjm.utils.MoneyUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.widget.banner.YXBanner;
import com.torvara.yjm.widget.banner.YXBannerManage;
import com.torvara.yjm.widget.webview.IWebView;
import com.torvara.yjmbaselibrary.listener.YXImageLoadCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends MyBaseRecyclerAdapter<ProductDetailInfo> {
    /**
     * Image URLs handed to HtmlCodeUtils.showImage when an image row is tapped. It stays null
     * until setImageList or an inline-HTML web view row sets it, and it is separate from the local
     * list built in initBanner.
     */
    private List<String> imageList = null;

    public ProductDetailAdapter(Context context, List<ProductDetailInfo> items) {
        super(context, items, false);
    }

    /**
     * Holds the header row's views. The five money views are passed together, with the product, to
     * MoneyUtils.initMoneyLayout.
     */
    public static class ProductDetailHeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private YXBanner banner;
        private TextView productNameView;
        private TextView salesView;
        private View deprecatedMoneyLayout;
        private View moneyLayout;
        private View minMaxMoneyLayout;
        private View minMoneyLayout;
        private View maxMoneyLayout;


        public ProductDetailHeaderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            banner = rootView.findViewById(R.id.banner);
            productNameView = rootView.findViewById(R.id.productName);
            salesView = rootView.findViewById(R.id.sales);
            deprecatedMoneyLayout = rootView.findViewById(R.id.deprecatedMoneyLayout);
            moneyLayout = rootView.findViewById(R.id.moneyLayout);
            minMaxMoneyLayout = rootView.findViewById(R.id.minMaxMoneyLayout);
            minMoneyLayout = rootView.findViewById(R.id.minMoneyLayout);
            maxMoneyLayout = rootView.findViewById(R.id.maxMoneyLayout);
        }
    }


    public static class ProductImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgView;

        public ProductImgViewHolder(View view) {
            super(view);
            imgView = view.findViewById(R.id.img);
        }

    }


    public static class ProductWebViewViewHolder extends RecyclerView.ViewHolder {
        private IWebView webView;

        public ProductWebViewViewHolder(View view) {
            super(view);
            webView = view.findViewById(R.id.webView);
        }

    }


    /**
     * Used when the list is null or empty, so the list still has one row: a type 99 item. Type 99
     * is not one of the three types this class inflates, so its holder comes from the base class
     * and onBindViewHolder binds nothing for it.
     */
    @Override
    protected void addEmptyItem() {
        if (items == null || items.size() == 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(items);
        }
    }


    /**
     * Only the type is set, to 99, which is the value addEmptyItem relies on to mark the
     * placeholder.
     */
    public ProductDetailInfo createEmptyItem(String titleTip) {
        ProductDetailInfo detailInfo = new ProductDetailInfo();
        detailInfo.setType(99);
        return detailInfo;
    }

    /**
     * A null item is treated as the header; otherwise the item's own type decides. Values other
     * than the three handled in onCreateViewHolder go to the base class.
     */
    @Override
    public int getItemViewType(int position) {
        ProductDetailInfo item = items.get(position);
        if (item == null) {
            return ProductDetailInfo.TYPE_HEADER;
        } else {
            return item.getType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductDetailInfo item = items.get(position);
        if (viewHolder instanceof ProductDetailHeaderViewHolder) {
            bindHeaderViewHolder((ProductDetailHeaderViewHolder) viewHolder, item);
        } else if (viewHolder instanceof ProductImgViewHolder) {
            bindImgViewHolder((ProductImgViewHolder) viewHolder, item);
        } else if (viewHolder instanceof ProductWebViewViewHolder) {
            bindWebViewViewHolder((ProductWebViewViewHolder) viewHolder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ProductDetailInfo.TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_product_detail_header_item, viewGroup, false);
            return new ProductDetailHeaderViewHolder(view);
        } else if (viewType == ProductDetailInfo.TYPE_IMG) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_product_detail_img_item, viewGroup, false);
            return new ProductImgViewHolder(view);
        } else if (viewType == ProductDetailInfo.TYPE_WEBVIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_product_detail_webview_item, viewGroup, false);
            return new ProductWebViewViewHolder(view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }


    // 绑定头部布局的ViewHolder
    private void bindHeaderViewHolder(ProductDetailHeaderViewHolder viewHolder, ProductDetailInfo headerInfo) {
        // Without product data this returns early, and the header keeps whatever its recycled
        // views last showed.
        ProductInfo productInfo = headerInfo.getProductInfo();
        if (productInfo == null) {
            return;
        }

        String subImgJson = productInfo.getSubImgJson();
        // The banner gets the main image plus each ';'-separated sub image. With no sub image
        // string it shows the main image only.
        String[] subImgs = StringUtils.isEmpty(subImgJson) ? new String[0] : subImgJson.split(";");
        initBanner(viewHolder, subImgs, productInfo);
        viewHolder.productNameView.setText(productInfo.getProductName());
        // For a total of 120 this shows "销量 120".
        viewHolder.salesView.setText("销量 "+productInfo.getTotalSales());

        // 商品价格
        MoneyUtils.initMoneyLayout(viewHolder.deprecatedMoneyLayout, viewHolder.moneyLayout,
                viewHolder.minMaxMoneyLayout, viewHolder.minMoneyLayout, viewHolder.maxMoneyLayout, productInfo);

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    private void bindImgViewHolder(ProductImgViewHolder viewHolder, final ProductDetailInfo item) {
        // Each image is shown at the screen width less 5 dp on both sides, with a height that
        // keeps the bitmap's aspect ratio. Sizing waits for the loaded bitmap because only then
        // are its dimensions known.
        final int screenWidth = AppUtils.getScreenWidth();
        YXImageUtils.loadImage(viewHolder.imgView, item.getImgStr(), true, new YXImageLoadCallback() {
            @Override
            public void loadSuccess(ImageView imageView, Bitmap bitmap) {
                int padding = DipPxUtils.dip2px(context, 5.0F);

                final int imgWidth = bitmap.getWidth();
                final int imgHeight = bitmap.getHeight();
                // Example: a 1080 px screen at 3x density gives 15 px padding and a 1050 px target
                // width; a 2100 × 3000 bitmap then gives scale 2.0 and a height of 1500 px.
                final float scale = ((float) imgWidth / (float) (screenWidth - padding  * 2));
                final int mImgHeight = (int) ((float) imgHeight / scale);

                // The cast assumes the view sits in a LinearLayout; any other params type throws
                // ClassCastException. Existing params are adjusted in place, otherwise new ones
                // are made with the same width and height.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.imgView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(screenWidth - padding * 2, mImgHeight);
                } else {
                    params.width = screenWidth - padding * 2;
                    params.height = mImgHeight;
                }
                viewHolder.imgView.setLayoutParams(params);
                viewHolder.imgView.setImageBitmap(bitmap);
            }

            @Override
            public void loadFail(ImageView imageView, String url, Exception exception) {
            }
        });

        // The tapped image's URL goes to the viewer together with the shared imageList, which
        // comes from setImageList or a web view row, not from the image rows themselves.
        viewHolder.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HtmlCodeUtils.showImage(item.getImgStr(), imageList);
            }
        });
    }


    /**
     * Empty HTML leaves the web view untouched. Otherwise the view is made visible at full width
     * with a 600 px floor, so it has room before its content is measured.
     */
    private void bindWebViewViewHolder(final ProductWebViewViewHolder viewHolder, ProductDetailInfo item) {
        String htmlStr = item.getHtmlStr();
        if (StringUtils.isEmpty(htmlStr)) {
            return;
        }
        viewHolder.webView.setVisibility(View.VISIBLE);
        viewHolder.webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder.webView.setMinimumHeight(600);
        // Measured one second after binding, and again each second until the page has loaded:
        // content height in CSS pixels times the scale gives view pixels, e.g. 2000 × 2.75 = 5500.
        viewHolder.webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = (int) (viewHolder.webView.getContentHeight() * viewHolder.webView.getScale());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                viewHolder.webView.setLayoutParams(params);
                if (viewHolder.webView.getProgress() < 100) {
                    viewHolder.webView.postDelayed(this, 1000);
                }
            }
        }, 1000);

        // A string starting with "http" is loaded as a page address. Anything else is treated as
        // HTML markup: its HtmlCodeUtils.getImgStr result is stored in imageList for image-row
        // taps, then the markup is trimmed and loaded with no base URL.
        if (htmlStr.startsWith("http")) {
            viewHolder.webView.loadUrl(htmlStr);
        } else {
            imageList = HtmlCodeUtils.getImgStr(htmlStr);
            if (htmlStr != null) {
                htmlStr = htmlStr.trim();
                viewHolder.webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            }
        }
    }


    /**
     * 初始化轮播图
     */
    private void initBanner(ProductDetailHeaderViewHolder viewHolder, String[] subImgs, ProductInfo productInfo) {
        // Sets the banner height to the screen width, so it is square when it fills the width. If
        // no params exist, new ones are made at screen width by screen width; otherwise only the
        // height is changed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.banner.getLayoutParams();
        if (params == null) {
            int screenWidth = AppUtils.getScreenWidth();
            params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            viewHolder.banner.setLayoutParams(params);
        } else {
            params.height = AppUtils.getScreenWidth();
        }

        // The main image comes first, then the sub images in order: main "m.jpg" with sub string
        // "a.jpg;b.jpg" gives [m.jpg, a.jpg, b.jpg]. A new YXBannerManage is built on each bind.
        String mainImg = productInfo.getMainImg();
        List<String> imageList = new ArrayList<>();
        imageList.add(mainImg);
        for (String imgUrl : subImgs) {
            imageList.add(imgUrl);
        }
        YXBannerManage bannerManage = new YXBannerManage(viewHolder.banner, null);
        bannerManage.setBannerList(imageList).initBannerSwitcher();
    }


    /**
     * Replaces the list that image-row taps pass to the viewer; a later inline-HTML web view bind
     * overwrites it again.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
