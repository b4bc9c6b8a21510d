// Stand-in for the pull-to-refresh library's refresh listener (its obfuscated name).
package com.handmark.pulltorefresh.library;

public interface b {
	void g();
}
