/*
 * Named pairs of animation resource ids for screen transitions. Each constant returns a new
 * two-element array, with the incoming animation at index 0 and the outgoing one at index 1.
 * R.anim.non_move fills the side that stays still.
 */
package com.renrenix.sns.o;

import com.renrenix.sns.R;

/**
 * Transition animations.
 */
public enum Trans {

	/**
	 * 从右向左
	 */
	SLIDE_LEFT {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.push_in_right_to_left,
					R.anim.push_out_right_to_left };
		}
	},

	/**
	 * 从左向右
	 */
	SLIDE_RIGHT {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.push_in_left_to_right,
					R.anim.push_out_left_to_right };
		}
	},

	/**
	 * 从下向上
	 */
	SLIDE_UP {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.push_in_bottom_to_top, R.anim.non_move };
		}
	},

	/**
	 * 从上向下
	 */
	SLIDE_DOWN {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.non_move, R.anim.push_out_top_to_bottom };
		}
	},
	/**
	 * As with SLIDE_DOWN, only the leaving screen animates, here with push_out_bottom_to_top.
	 */
	SLIDE_UP_OUT {
		@Override
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.non_move, R.anim.push_out_bottom_to_top };
		}
	},

	FADE {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.fade_in, R.anim.fade_out };
		}
	},

	POP_CENTER {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.pop_center, R.anim.non_move };
		}
	},
	SHRINK_CENTER {
		public int[] getEnterAndExitAnim() {
			return new int[] { R.anim.non_move, R.anim.shrink_center };
		}
	};

	/**
	 * Each constant supplies its own override, and the array is rebuilt on every call, so a caller
	 * may keep or change it.
	 */
	public abstract int[] getEnterAndExitAnim();

}
