package com.example.build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

/**
 * Build helper only, not part of the page: the GWT 2.7 compiler, forked by gwt-maven-plugin with
 * -Djava.system.class.loader, was written for JDKs before 9. It finds modules only on the class
 * paths of URLClassLoaders, and learns the JRE's package names by opening the jar that holds
 * java/lang/Object.class. On JDK 9+ neither exists, so this loader lists java.class.path as URLs
 * and answers for Object.class with a jar holding the names of the classes under jrt:/modules.
 */
public class JrtClassLoader extends URLClassLoader {
	
	private static final String OBJECT = "java/lang/Object.class";
	
	private URL jreIndex = null;	// Object.class в jar-списке классов JRE
	
	/**
	 * Создание загрузчика над java.class.path
	 * @param parent
	 */
	public JrtClassLoader(ClassLoader parent) throws IOException {
		super(classPath(), parent);
	}
	
	/**
	 * URL элементов java.class.path
	 */
	private static URL[] classPath() throws IOException {
		String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[paths.length];
		for(int i = 0; i < paths.length; i++) {
			urls[i] = new File(paths[i]).toURI().toURL();
		}
		return urls;
	}
	
	@Override
	public URL getResource(String name) {
		if(!OBJECT.equals(name)) {
			return super.getResource(name);
		}
		try {
			if(jreIndex == null) {
				jreIndex = new URL("jar:" + writeJreIndex().toURI() + "!/" + OBJECT);
			}
			return jreIndex;
		} catch(IOException e) {
			throw new IllegalStateException("Unable to list the JRE classes", e);
		}
	}
	
	/**
	 * Jar с пустыми записями для каждого класса из jrt:/modules
	 */
	private static File writeJreIndex() throws IOException {
		File file = File.createTempFile("jre-index", ".jar");
		file.deleteOnExit();
		Path modules = FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules");
		try(JarOutputStream jar = new JarOutputStream(new FileOutputStream(file));
				Stream<Path> classes = Files.walk(modules)) {
			for(Path path : (Iterable<Path>) classes::iterator) {
				// /modules/<module>/java/lang/Object.class becomes java/lang/Object.class, and each
				// module's own module-info.class, outside any package, is left out
				if(path.getNameCount() > 3 && path.toString().endsWith(".class")) {
					jar.putNextEntry(new ZipEntry(path.subpath(2, path.getNameCount()).toString()));
					jar.closeEntry();
				}
			}
		}
		return file;
	}
}
