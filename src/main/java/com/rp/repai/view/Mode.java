/*
 * A bare enum with three constants in declared order and no fields or methods.
 */
package com.rp.repai.view;

/**
 * Which pulls a PullToRefreshListView answers: none, down from the top only, or both down from the
 * top and up from the bottom.
 */
public enum Mode {
	DISABLED, PULL_FROM_START, BOTH
}
