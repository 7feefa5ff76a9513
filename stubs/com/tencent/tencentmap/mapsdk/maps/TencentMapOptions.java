// Stand-in for the Tencent map SDK (a renderer): it keeps what the app puts on the map and draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
}
