// Stand-in for Distant Horizons' IDhApiRenderProxy (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.render;

import com.seibel.distanthorizons.api.objects.DhApiResult;

public interface IDhApiRenderProxy {
    DhApiResult<Integer> getDhDepthTextureId();
}
