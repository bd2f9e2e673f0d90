// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation.controller;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AzAnimationControllerContainer<T> {
    private final Map<String, AzAnimationController<T>> controllers = new LinkedHashMap<>();

    public void add(AzAnimationController<T> controller) { controllers.put(controller.name(), controller); }
    public AzAnimationController<T> getOrNull(String name) { return controllers.get(name); }
    public Collection<AzAnimationController<T>> getAll() { return controllers.values(); }
}
