// Runs in Maven's initialize phase (gmavenplus): unpacks every resolved AAR to target/aars/<artifactId>/
// and puts its classes.jar on the class path, then makes R and the resource table with Debian's aapt,
// and tells Robolectric where they are.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'aar'
handler.language = 'java'

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(aarRoot, artifact.artifactId)
    def res = new File(dir, 'res')
    if (!dir.exists()) {
        new java.util.zip.ZipFile(artifact.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { entry ->
                def out = new File(dir, entry.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(entry).bytes
            }
        }
        // aapt v1 reads neither <id name=".."/> nor a format on a redefined android: attribute.
        if (res.exists()) res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                f.text = f.text.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr\b[^>]*>/) { String tag ->
                            tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
                        }
            }
        }
    }
    artifact.file = new File(dir, 'classes.jar')
    artifact.artifactHandler = handler
    if (res.list()?.length) {
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk',
        '--extra-packages', packages.unique().join(':'), '-J', rDir.path, '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) {
    throw new RuntimeException("aapt failed:\n" + err)
}
// The first commit keeps its own androidx/recyclerview/R$drawable.java; recyclerview reads no R.drawable.
def recyclerR = new File(rDir, 'androidx/recyclerview/R.java')
if (recyclerR.exists()) {
    recyclerR.text = recyclerR.text.replaceAll(/(?s)public static final class drawable \{.*?\n    \}\n/, '')
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
def assets = new File(base, 'src/main/assets')
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=com.samsung.android.watch.timer
"""
