/*
 * Checks how ProjectInfo reads a folder's project file. A project{subprojects{...}} block maps
 * each subproject key to a type, and a separate block per key holds its fnamesdata. The key \P
 * stands for the project folder itself, and any other key for a subfolder of that name.
 */
package jp.jalrefen.chase.phase.projectinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectInfoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsSubprojectsAndTheirFiles() throws Exception {
		File dir = tmp.getRoot();
		// The file mixes layouts: a "!" comment after an entry, nested multi-line blocks, and the
		// band block on one line with its entries separated by commas.
		Files.write(new File(dir, ProjectInfo.PROJECTFILE_NAME).toPath(), String.join("\n",
			"project{",
			"    subprojects{",
			"        \\P = scf   ! the project directory",
			"        band = scf",
			"        dos = dos",
			"    }",
			"}",
			"\\P{",
			"    fnamesdata{",
			"        F_INP = \"./nfinp.data\"",
			"        F_POT(1) = \"./Si_ggapbe_nc_01.pp\"",
			"    }",
			"}",
			"band{ fnamesdata{ F_INP = \"nfinp.data\", F_POT(1) = \"../Si.pp\", F_POT(2) = \"../O.pp\" } }",
			"").getBytes("UTF-8"));

		ProjectInfo info = new ProjectInfo(dir.getPath());
		// All three keys count as subprojects, including dos, which has no block of its own.
		assertEquals(3, info.getSubProjects().length);

		PhaseInfo top = (PhaseInfo) info.getSubProjectInfo(0);
		assertEquals(dir.getPath(), top.getDirectory());
		// The input path is the directory, a separator and the name exactly as written, so "./" is
		// kept, e.g. "<dir>/./nfinp.data".
		assertEquals(dir.getPath() + File.separator + "./nfinp.data", top.getInputFilePath());
		// The PP list holds only the F_POT values, as raw strings in order of their index.
		assertArrayEquals(new String[] { "./Si_ggapbe_nc_01.pp" }, top.getPPFiles());

		PhaseInfo band = (PhaseInfo) info.getSubProjectInfo(1);
		// The band entry's directory is the project folder plus the key name.
		assertEquals(dir.getPath() + File.separator + "band", band.getDirectory());
		assertArrayEquals(new String[] { "../Si.pp", "../O.pp" }, band.getPPFiles());

		// The third entry, dos, yields null.
		assertNull(info.getSubProjectInfo(2));
	}
}
