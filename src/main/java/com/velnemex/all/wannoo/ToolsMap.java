package com.velnemex.all.wannoo;

import java.util.HashMap;

/**
 * The parameters of one request, as ToolsHttp.setMap takes them.
 */
public class ToolsMap extends HashMap<String, String> {
}
