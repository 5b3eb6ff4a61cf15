package com.esri.arcgis.android;

/**
 * Wrapper class for accessing resources defined in the respective application.
 */
public final class R {
	// Bypassing default constructor to avoid instantiation
    private R() {
    }
	
	public static final class style {
		private style() {
		}
		
		public static final int AppTheme = 0x7f100004;
	}
	
	public static final class string {
		private string() {
		}
		
		public static final int app_name = 0x7f0f0012;
	}	
}
