// Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: only the members the app calls, no network.
package com.google.android.ump;

public class ConsentRequestParameters {
	public static class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
