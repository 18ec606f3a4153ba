// Stand-in for the photo filters library's Filter: the app only creates empty ones.
package com.zomato.photofilters.imageprocessors;

public class Filter {
}
