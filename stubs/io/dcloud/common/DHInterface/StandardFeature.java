// Stand-in for the page runtime's plug-in base class: the runtime calls a plug-in's public methods by
// name with (IWebview, JSONArray), as a page asks.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
