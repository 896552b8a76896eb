/*
 * Goods detail answer made of a goods part and a company part, both filled by reflective parsing
 * by field name. GoodsBean also carries spec groups with values and SKUs. It is Parcelable by
 * writing itself as one Gson JSON string and reading a fresh object back from it, so everything
 * Gson serialises, the checked and check flags included, survives an Intent. The receiver gets a
 * separate copy, so selection changes made there are not seen by the sender. The nested beans need
 * no Parcelable of their own because they travel inside that JSON string.
 */
package com.velnemex.goods.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 商品详情：商品（含规格、SKU）与商家
 */
public class InfoGoodsDetail {

    private GoodsBean goods;
    private CompanyBean company;

    public GoodsBean getGoods() {
        return goods;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public static class CompanyBean {
        private String company_qq;
        private String company_phone;

        public String getCompany_qq() {
            return company_qq;
        }

        public String getCompany_phone() {
            return company_phone;
        }
    }

    /**
     * 作为 "goodsBeen" 传给规格页：整体以 JSON 写入 Parcel
     */
    public static class GoodsBean implements Parcelable {
        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_price;
        private String dbgd_credit;
        private String dbgd_tbimage;
        private String dbgd_content;
        private String dbgd_profit;
        private String dbgd_num;
        /**
         * This and is_follow are ints, unlike the other fields, so a missing key reads as 0, not
         * null.
         */
        private int dbgd_type;
        private int is_follow;
        private String price;
        private String currency;
        private String share_url;
        private MinApp minapp;
        private String sold_num;
        private String comment_num;
        private String ft_name;
        /**
         * These lists stay null when not filled; unlike the comment images, no empty default is
         * given.
         */
        private ArrayList<String> dbgd_images;
        private ArrayList<ServerBean> server;
        private ArrayList<SpecTextBean> spec_text;
        private ArrayList<SkuBean> sku;

        public String getDbgd_id() {
            return dbgd_id;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public String getDbgd_credit() {
            return dbgd_credit;
        }

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public String getDbgd_content() {
            return dbgd_content;
        }

        public String getDbgd_profit() {
            return dbgd_profit;
        }

        public String getDbgd_num() {
            return dbgd_num;
        }

        public int getDbgd_type() {
            return dbgd_type;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getShare_url() {
            return share_url;
        }

        public MinApp getMinapp() {
            return minapp;
        }

        public String getSold_num() {
            return sold_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getFt_name() {
            return ft_name;
        }

        public ArrayList<String> getDbgd_images() {
            return dbgd_images;
        }

        public ArrayList<ServerBean> getServer() {
            return server;
        }

        public ArrayList<SpecTextBean> getSpec_text() {
            return spec_text;
        }

        public ArrayList<SkuBean> getSku() {
            return sku;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole object tree goes out as a single string and flags is not used. Nested
            // beans, the MinApp value included, are written by Gson from their fields.
            dest.writeString(new Gson().toJson(this));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                // The object is rebuilt from that one string, so the reader must read exactly one
                // string, in the same order as writeToParcel wrote it.
                return new Gson().fromJson(in.readString(), GoodsBean.class);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        public static class ServerBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * One purchasable combination with its own price, stock and picture. Stock and price are
         * kept as strings.
         */
        public static class SkuBean {
            private String sku_id;
            private String key_val;
            private String price;
            private String stock;
            private String skupic;

            public String getSku_id() {
                return sku_id;
            }

            public String getKey_val() {
                return key_val;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getSkupic() {
                return skupic;
            }
        }

        public static class SpecTextBean {
            private String spec_id;
            private String spec_name;
            private ArrayList<ValuesBean> values;
            /**
             * This is a local selection flag that can be set through setChecked; it travels with
             * the rest of the bean when it is parcelled.
             */
            private boolean checked;

            public String getSpec_id() {
                return spec_id;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public ArrayList<ValuesBean> getValues() {
                return values;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public static class ValuesBean {
                private String spec_val_id;
                private String spec_val_text;
                /**
                 * Marks a selected value within its spec group. Nothing here keeps only one value
                 * checked per group; that is left to whoever sets it.
                 */
                private boolean check;

                public String getSpec_val_id() {
                    return spec_val_id;
                }

                public String getSpec_val_text() {
                    return spec_val_text;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
