/*
 * Maps scheme names to color sets and applies them to views. getScheme turns a name into a Scheme
 * of four colors and getLayoutScheme turns one into a LayoutScheme of view colors plus an icon
 * flag, both falling back to built-in defaults for unknown names. The static changeScheme
 * overloads copy a LayoutScheme onto a DigitalText or a DigitalChart, and for the chart they also
 * pick light or dark icon drawables. All colors are ARGB ints, so 0xaa000000 is black at alpha
 * 0xaa, about two thirds opaque.
 */
package rc.balancer.androidbox;

public class ColorScheme  {
	public static final int COLOR_SCHEME_NONE = -1;
	public static final int COLOR_SCHEME_GRAY = 0;
	public static final int COLOR_SCHEME_WHITE = 1;
	public static final int COLOR_SCHEME_BLUE = 2;
	public static final int COLOR_LAYOUT_SCHEME_BLACK = 0;
	public static final int COLOR_LAYOUT_SCHEME_WHITE = 1;
	
	/**
	 * Matching is exact and case-sensitive, so "gray" or an unknown name gives COLOR_SCHEME_NONE
	 * (-1).
	 */
	public int getIdFromText(String s) {
		int id = COLOR_SCHEME_NONE;
		if (s.contentEquals("Gray"))
			id = COLOR_SCHEME_GRAY;
		else
            if (s.contentEquals("White"))
                id = COLOR_SCHEME_WHITE;
            else
                if (s.contentEquals("Blue"))
                    id = COLOR_SCHEME_BLUE;
		return id;
	}
	
	/**
	 * Any name other than "White", including an unknown one, maps to the black layout.
	 */
	public int getLayoutIdFromText(String s) {
		int id = COLOR_LAYOUT_SCHEME_BLACK;
		if (s.contentEquals("White"))
			id = COLOR_LAYOUT_SCHEME_WHITE;
		return id;
	}

	/**
	 * Inner rather than static, so instances need an enclosing ColorScheme, as getScheme provides.
	 */
	public class Scheme {
		public int backgroundColor;
		public int lightColor;
		public int dotOnColor;
		public int dotOffColor;
		
		/**
		 * These defaults are the gray scheme that getScheme returns for "Gray" and for any
		 * unmatched name.
		 */
		public Scheme(){
			backgroundColor = 0xff000000;
			lightColor = 0xffaaaaaa;
			dotOnColor = 0xff000000;
			dotOffColor = 0xff888888;
		}
		
		public Scheme(int backgroundColor, int lightColor, int dotOnColor, int dotOffColor){
			this.backgroundColor = backgroundColor;
			this.lightColor = lightColor;
			this.dotOnColor = dotOnColor;
			this.dotOffColor = dotOffColor;
		}
	}
	
	public class LayoutScheme {
		public int backgroundColor;
		public int frameColor;
		public int axisColor;
		public int legendBkgColor;
		public int legendFrameColor;
		public int textColor;
		public int gridColor;
		public int minMaxTextColor;
		public int unitColor;
		public boolean lightIcons;
		
		/**
		 * These defaults are the black layout that getLayoutScheme returns for any name except
		 * "White".
		 */
		public LayoutScheme(){
			backgroundColor = 0xaa000000;
			frameColor = 0xff00ff00;
			axisColor = 0xffaaaaaa;
			legendBkgColor = 0xaa000000;
			legendFrameColor = 0xaacccccc;
			textColor = 0xffffffff;
			gridColor = 0xff444444;
			minMaxTextColor = 0xffcccccc;
			unitColor = 0xffcccccc;
			lightIcons = true;
		}
		
		public LayoutScheme (int backgroundColor, int frameColor, int axisColor, 
				int legendBkgColor, int legendFrameColor, int textColor, int gridColor,
				int minMaxTextColor, int unitColor, boolean lightIcons) {
			this.backgroundColor = backgroundColor;
			this.frameColor = frameColor;
			this.axisColor = axisColor;
			this.legendBkgColor = legendBkgColor;
			this.legendFrameColor = legendFrameColor;
			this.textColor = textColor;
			this.gridColor = gridColor;
			this.minMaxTextColor = minMaxTextColor;
			this.unitColor = unitColor;
			this.lightIcons = lightIcons;
		}
	}

	
	public ColorScheme(){
		
	}
	
	public Scheme getScheme(String str){
		int index = getIdFromText(str);
		
		Scheme s;
		switch (index) {
		case COLOR_SCHEME_WHITE:
			s = new Scheme(0xff000000, 0xff111111, 0xffffffff, 0xff333333);
			break;
		case COLOR_SCHEME_BLUE:
			s = new Scheme(0xff000000, 0x0ff00002, 0xffaaaaff, 0xff000044);
			break;
		// COLOR_SCHEME_NONE falls through to default here, so an unmatched name still yields a
		// usable gray scheme.
		case COLOR_SCHEME_GRAY:
		default:
			s = new Scheme();
		}
		return s;
	}
	
	public LayoutScheme getLayoutScheme(String str) {
		int index = getLayoutIdFromText(str);
		LayoutScheme s;
		switch (index) {
		case COLOR_LAYOUT_SCHEME_WHITE:
			s = new LayoutScheme(
					0xffffffff, // background color
					0xff00ff00, // frame color
					0xff444444, // axis color
					0x11000000, // legend background color
					0xaa888888, // legend frame color
					0xff000000, // text color
					0xffaaaaaa, // grid color
					0xff888888, // min/max text color
					0xffcccccc, // unit color
					false // light version of icons (buttons)
					);
			break;
		case COLOR_LAYOUT_SCHEME_BLACK:
		default:
			s = new LayoutScheme();
		}
		return s;
	}
	
	/**
	 * A null view is skipped; otherwise every text-related color and the icon flag of the scheme
	 * are copied onto it.
	 */
	public static void changeScheme(LayoutScheme scheme, DigitalText v) {
		if (v != null) {
	        v.setBackgroundColor(scheme.backgroundColor);
			v.setBorderColor(scheme.frameColor);
			v.setTextColor(scheme.textColor);
			v.setMinMaxColor(scheme.minMaxTextColor);
			v.setUnitColor(scheme.unitColor);
			v.setIconType(scheme.lightIcons);
		}
	}
	
	/**
	 * Only the background, axis, grid and legend colors apply to a chart; frame and text colors
	 * are not used here.
	 */
	public static void changeScheme(LayoutScheme scheme, DigitalChart v) {
		if (v != null) {
	        v.setBackgroundColor(scheme.backgroundColor);
	        v.setAxisColor(scheme.axisColor);
	        v.setGridColor(scheme.gridColor);
	        v.setLegendBackgroundColor(scheme.legendBkgColor);
	        v.setLegendBorderColor(scheme.legendFrameColor);
	        // lightIcons selects the plain drawables and the yaxis_light_* set, while false
	        // selects the _dark drawables and the plain yaxis_* set.
	        if (scheme.lightIcons) {
	        	v.setPlus(R.drawable.plus);
	        	v.setMinus(R.drawable.minus);
	        	v.setLock(R.drawable.lock);
	        	v.setMeas(R.drawable.meas);
	        	v.setLocked(R.drawable.locked);
	        	v.setYAxisA(R.drawable.yaxis_light_a);
	        	v.setYAxisP(R.drawable.yaxis_light_p);
	        	v.setYAxisS(R.drawable.yaxis_light_s);
	        	v.setResetZoom(R.drawable.reset_zoom);
	        	v.setCommentInt(R.drawable.comment);
		        v.setFontUp(R.drawable.font_up);
		        v.setFontDown(R.drawable.font_down);
	        } else {
	        	v.setPlus(R.drawable.plus_dark);
	        	v.setMinus(R.drawable.minus_dark);
	        	v.setLock(R.drawable.lock_dark);
	        	v.setMeas(R.drawable.meas_dark);
	        	v.setLocked(R.drawable.locked_dark);
	        	v.setYAxisA(R.drawable.yaxis_a);
	        	v.setYAxisP(R.drawable.yaxis_p);
	        	v.setYAxisS(R.drawable.yaxis_s);
	        	v.setResetZoom(R.drawable.reset_zoom_dark);
	        	v.setCommentInt(R.drawable.comment_dark);
		        v.setFontUp(R.drawable.font_up_dark);
		        v.setFontDown(R.drawable.font_down_dark);
	        }
		}
	}
	
}
