/* Stand-in for ShibaAPI's YamlConfigFactory: loads a config class from its YAML file through Configurate's object mapper. */
package soltavex.shibapi.api.config.yaml;

import java.io.IOException;
import java.nio.file.Paths;

import org.spongepowered.configurate.objectmapping.ObjectMapper;
import org.spongepowered.configurate.util.NamingSchemes;
import org.spongepowered.configurate.yaml.NodeStyle;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

import soltavex.shibapi.api.config.data.ConfigPath;

public class YamlConfigFactory {
    private static final ObjectMapper.Factory MAPPER = ObjectMapper.factoryBuilder()
            .defaultNamingScheme(NamingSchemes.PASSTHROUGH).build();

    public static <T extends AbstractYamlConfig> T getInstance(Class<T> type) throws IOException {
        return getInstance(type.getAnnotation(ConfigPath.class).value(), type);
    }

    /** The config saved at path, or a new one with its defaults where there is no file. */
    public static <T extends AbstractYamlConfig> T getInstance(String path, Class<T> type) throws IOException {
        T config = loader(path).load().get(type);
        if (config == null) {
            try {
                config = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        config.path = path;
        return config;
    }

    static YamlConfigurationLoader loader(String path) {
        return YamlConfigurationLoader.builder().path(Paths.get(path)).nodeStyle(NodeStyle.BLOCK)
                .defaultOptions(options -> options.serializers(s -> s.registerAnnotatedObjects(MAPPER))).build();
    }
}
