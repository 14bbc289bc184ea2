/*
 * Gson-mapped parameters that pair a default volume with two model-match strings; equality and
 * hashing cover all three fields.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

public class VolParams {
		
		@Expose
		private int defaultVol;
		@Expose
		private String modelContain;
		@Expose
		private String modelEquals;
		public int getDefaultVol() {
			return defaultVol;
		}
		public void setDefaultVol(int defaultVol) {
			this.defaultVol = defaultVol;
		}
		public String getModelContain() {
			return modelContain;
		}
		public void setModelContain(String modelContain) {
			this.modelContain = modelContain;
		}
		public String getModelEquals() {
			return modelEquals;
		}
		public void setModelEquals(String modelEquals) {
			this.modelEquals = modelEquals;
		}
		@Override
		public String toString() {
			return "VolParams [defaultVol=" + defaultVol + ", modelContain="
					+ modelContain + ", modelEquals=" + modelEquals + "]";
		}
		/**
		 * Folds the fields with multiplier 31, counting a null string as 0; e.g. defaultVol 5 with
		 * both strings null gives 31*1+5=36, then 36*31=1116, then 1116*31=34596.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + defaultVol;
			result = prime * result
					+ ((modelContain == null) ? 0 : modelContain.hashCode());
			result = prime * result
					+ ((modelEquals == null) ? 0 : modelEquals.hashCode());
			return result;
		}
		/**
		 * Requires the exact same class, so a subclass instance never equals a VolParams, and a
		 * null string matches only null. It compares the same three fields that hashCode folds, so
		 * equal objects hash alike.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			VolParams other = (VolParams) obj;
			if (defaultVol != other.defaultVol)
				return false;
			if (modelContain == null) {
				if (other.modelContain != null)
					return false;
			} else if (!modelContain.equals(other.modelContain))
				return false;
			if (modelEquals == null) {
				if (other.modelEquals != null)
					return false;
			} else if (!modelEquals.equals(other.modelEquals))
				return false;
			return true;
		}
		
		
}
