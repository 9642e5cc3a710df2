/*
 * Checks where TopPayLink.GetMPIProperties finds settings: the MPI.properties bundle on the class
 * path, a file set with setMPIpropertiesFilePath, and the bundle again when that file is missing.
 * UpdateProperties writes into the class-path MPI.properties itself. That test therefore keeps the
 * original bytes, writes them back in finally, and then reloads. CIAConfig is checked with a
 * folder that does not exist.
 */
package mpi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import mpi.client.common.CIAConfig;
import mpi.client.resource.MPIProperties;
import mpi.client.trans.TopPayLink;

class SettingsTest {

	@Test
	void bundleCachesEveryKeyTheJobsRead() throws Exception {
		MPIProperties.reload();
		// Bundle URLs use port 8580, which StandIn rewrites to its own server's port.
		assertEquals("http://127.0.0.1:8580/mpi/batback", TopPayLink.GetMPIProperties("BatBack.URL"));
		assertEquals("stubs/keys/merchant-ssl.jks", TopPayLink.GetMPIProperties("MPISSLCertificatePath"));
		assertEquals("stubs/keys/merchant-trust.jks", TopPayLink.GetMPIProperties("Merchant.Server.Truststore.URL"));
		assertEquals("123456", TopPayLink.GetMPIProperties("MPISSLCertificatePWD"));
		assertEquals("123456", TopPayLink.GetMPIProperties("Merchant.Server.Truststore.PWD"));
	}

	@Test
	void fileSettingsAndFallBackToTheBundle() throws Exception {
		File file = File.createTempFile("mpi", ".properties", new File("target"));
		FileOutputStream out = new FileOutputStream(file);
		out.write("HostCancel.URL = http://127.0.0.1:1/other\n".getBytes("ISO-8859-1"));
		out.close();
		TopPayLink.setMPIpropertiesFilePath(file.getPath());
		// A value in the set file takes precedence over the bundle's.
		assertEquals("http://127.0.0.1:1/other", TopPayLink.GetMPIProperties("HostCancel.URL"));
		TopPayLink.setMPIpropertiesFilePath("target/no-such-file.properties");
		// A missing file falls back to the bundle's value rather than failing.
		assertEquals("http://127.0.0.1:8580/mpi/cancel", TopPayLink.GetMPIProperties("HostCancel.URL"));
	}

	@Test
	void updatePropertiesWritesTheClassPathFile() throws Exception {
		// The resource must be a plain file on disk for Paths.get and Files.write to work.
		Path file = Paths.get(SettingsTest.class.getResource("/MPI.properties").toURI());
		byte[] original = Files.readAllBytes(file);
		try {
			HashMap<String, String> update = new HashMap<String, String>();
			update.put("Merchant.File.Path", "target/updated");
			TopPayLink.UpdateProperties(update);
			MPIProperties.reload();
			assertEquals("target/updated", TopPayLink.GetMPIProperties("Merchant.File.Path"));
			// Keys left out of the update keep their values.
			assertEquals("123456", TopPayLink.GetMPIProperties("Merchant.Keystroe.PWD"));
		} finally {
			// The class-path file is restored even when an assertion fails.
			Files.write(file, original);
			MPIProperties.reload();
		}
	}

	@Test
	void ciaConfigWithNoFileAndNoResourceGivesEmptyValue() {
		new CIAConfig().init("target/no-such-folder");
		// With neither a file nor a resource, getValue gives "" for any key rather than null.
		assertEquals("", CIAConfig.getValue("any.key"));
	}
}
