/*
 * Per-animal client hook whose base version leaves the renderer config builder unchanged.
 */
package travelers.client.render.animal.obj;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersClientAnimal<T extends SmartAnimalBase> {

    public void applyConfigProperties(AzEntityRendererConfig.Builder<SmartAnimalBase> config) {
    }
}
