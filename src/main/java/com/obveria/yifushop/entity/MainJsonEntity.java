/*
 * Holds a main color string, a list of Cate entries, one Tab and one Switchs object, and turns the
 * Switchs strings into booleans through the getOpen methods. Each getOpen method reads one string
 * from the Switchs object and is true only when that string equals IS_TRUE exactly. So setSwitchs
 * must run, and the matching field must be non-null, before any of them is called. getMainColor
 * passes main_color to MainJsonUtil.parseColor and returns its int, and Tab nests a list of Icon
 * entries, giving inner classes three levels deep.
 */
package com.obveria.yifushop.entity;

import com.obveria.yifushop.utils.MainJsonUtil;

import java.util.ArrayList;

public class MainJsonEntity {

	/**
	 * The only value that counts as on: "1" gives true, while "0", "true" or " 1" give false.
	 */
	private final static String IS_TRUE = "1";

	private String main_color;
	/**
	 * Null until setCates runs; the getter hands out the stored list itself.
	 */
	private ArrayList<Cate> cates;
	private Tab tabs;
	private Switchs switchs;

	/**
	 * Throws NullPointerException when switchs is null or takeout_switch was never set, because
	 * equals is called on the field rather than on IS_TRUE; every other getOpen method follows the
	 * same rule for its own field.
	 */
	public boolean getOpenTakeout(){
		return getSwitchs().getTakeout_switch().equals(IS_TRUE);
	}


    public boolean getOpenCoupon(){
        return getSwitchs().getCoupon_switch().equals(IS_TRUE);
    }



    /**
     * The result depends wholly on MainJsonUtil.parseColor; main_color is passed unchanged, even
     * when it is null.
     */
    public int getMainColor(){
        return MainJsonUtil.parseColor(getMain_color());
    }


	public boolean getOpenSeat(){
		return getSwitchs().getSeat_switch().equals(IS_TRUE);
	}

	public boolean getOpenHotel(){
		return getSwitchs().getHotel_switch().equals(IS_TRUE);
	}

	public boolean getOpenEvent(){
		return getSwitchs().getEvent_switch().equals(IS_TRUE);
	}

	public boolean getOpenGroup(){
		return getSwitchs().getGroup_switch().equals(IS_TRUE);
	}

	public boolean getOpenFind(){
		return getSwitchs().getFind_switch().equals(IS_TRUE);
	}

    public boolean getOpenLive(){
        return getSwitchs().getLive_switch().equals(IS_TRUE);
    }


	public String getMain_color() {
		return main_color;
	}

	public void setMain_color(String main_color) {
		this.main_color = main_color;
	}

	public ArrayList<Cate> getCates() {
		return cates;
	}

	public void setCates(ArrayList<Cate> cates) {
		this.cates = cates;
	}

	public Tab getTabs() {
		return tabs;
	}

	public void setTabs(Tab tabs) {
		this.tabs = tabs;
	}

	public Switchs getSwitchs() {
		return switchs;
	}

	public void setSwitchs(Switchs switchs) {
		this.switchs = switchs;
	}

	/**
	 * Each of the eight fields is read by exactly one getOpen method of the outer class, which
	 * compares it with IS_TRUE.
	 */
	public class Switchs {
		private String takeout_switch;
		private String coupon_switch;
		private String seat_switch;
        private String hotel_switch;
        private String event_switch;
        private String group_switch;
        private String find_switch;
        private String live_switch;

        public String getTakeout_switch() {
            return takeout_switch;
        }

        public void setTakeout_switch(String takeout_switch) {
            this.takeout_switch = takeout_switch;
        }

        public String getCoupon_switch() {
            return coupon_switch;
        }

        public void setCoupon_switch(String coupon_switch) {
            this.coupon_switch = coupon_switch;
        }

        public String getSeat_switch() {
			return seat_switch;
		}

		public void setSeat_switch(String seat_switch) {
			this.seat_switch = seat_switch;
		}

		public String getHotel_switch() {
			return hotel_switch;
		}

		public void setHotel_switch(String hotel_switch) {
			this.hotel_switch = hotel_switch;
		}

		public String getEvent_switch() {
			return event_switch;
		}

		public void setEvent_switch(String event_switch) {
			this.event_switch = event_switch;
		}

		public String getGroup_switch() {
			return group_switch;
		}

		public void setGroup_switch(String group_switch) {
			this.group_switch = group_switch;
		}

		public String getFind_switch() {
			return find_switch;
		}

		public void setFind_switch(String find_switch) {
			this.find_switch = find_switch;
		}

        public String getLive_switch() {
            return live_switch;
        }

        public void setLive_switch(String live_switch) {
            this.live_switch = live_switch;
        }
    }


    /**
     * Cate carries its own takeout_switch, separate from the field in Switchs; none of the getOpen
     * methods read it.
     */
    public class Cate {
        private String takeout_switch;
        private String takeout_action;

        public String getTakeout_switch() {
            return takeout_switch;
        }

        public void setTakeout_switch(String takeout_switch) {
            this.takeout_switch = takeout_switch;
        }

        public String getTakeout_action() {
            return takeout_action;
        }

        public void setTakeout_action(String takeout_action) {
            this.takeout_action = takeout_action;
        }
    }

	/**
	 * Holds bg and text strings as _no and _sel pairs plus the Icon list, all stored as given with
	 * no parsing.
	 */
	public class Tab {
		private String bg_no;
		private String bg_sel;
		private String text_no;
		private String text_sel;
		private ArrayList<Icon> icons;

		public String getBg_sel() {
			return bg_sel;
		}

		public void setBg_sel(String bg_sel) {
			this.bg_sel = bg_sel;
		}

		public String getBg_no() {
			return bg_no;
		}

		public void setBg_no(String bg_no) {
			this.bg_no = bg_no;
		}

		public String getText_sel() {
			return text_sel;
		}

		public void setText_sel(String text_sel) {
			this.text_sel = text_sel;
		}

		public String getText_no() {
			return text_no;
		}

		public void setText_no(String text_no) {
			this.text_no = text_no;
		}

		public ArrayList<Icon> getIcons() {
			return icons;
		}

		public void setIcons(ArrayList<Icon> icons) {
			this.icons = icons;
		}

		/**
		 * A doubly nested inner class: an Icon instance needs a Tab instance, which in turn needs
		 * a MainJsonEntity instance. icon_switch is kept as a raw string and is not compared with
		 * IS_TRUE anywhere in this class.
		 */
		public class Icon {
			private String icon_switch;
			private String icon_sel;
			private String icon_no;
			private String icon_text;
			private String icon_action;

			public String getIcon_switch() {
				return icon_switch;
			}

			public void setIcon_switch(String icon_switch) {
				this.icon_switch = icon_switch;
			}

			public String getIcon_sel() {
				return icon_sel;
			}

			public void setIcon_sel(String icon_sel) {
				this.icon_sel = icon_sel;
			}

			public String getIcon_no() {
				return icon_no;
			}

			public void setIcon_no(String icon_no) {
				this.icon_no = icon_no;
			}

			public String getIcon_text() {
				return icon_text;
			}

			public void setIcon_text(String icon_text) {
				this.icon_text = icon_text;
			}

			public String getIcon_action() {
				return icon_action;
			}

			public void setIcon_action(String icon_action) {
				this.icon_action = icon_action;
			}
		}
	}
}
