// Stand-in for the com.nhb strategy library: only the members this project calls.
package com.nhb.strategy;

/** Marks what a command answers. */
public interface CommandResponseData {
}
