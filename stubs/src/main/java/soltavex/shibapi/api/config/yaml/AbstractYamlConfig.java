/* Stand-in for ShibaAPI's AbstractYamlConfig: a config object that saves itself to the YAML file it was loaded from. */
package soltavex.shibapi.api.config.yaml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

public abstract class AbstractYamlConfig implements AutoCloseable {
    transient String path;

    public synchronized void save() {
        try {
            Files.createDirectories(Paths.get(path).toAbsolutePath().getParent());
            YamlConfigurationLoader loader = YamlConfigFactory.loader(path);
            loader.save(loader.createNode().set(getClass(), this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Nothing to release: the object stays cached and usable. */
    @Override
    public void close() {
    }
}
