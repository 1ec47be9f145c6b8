/*
 * Hosts the main screen: a toolbar, a navigation drawer built as an expandable list, and a content
 * container whose fragment is swapped when the user picks a menu entry. onCreate wires these in a
 * fixed order. prepareMenuData fills three structures that the adapter and both click listeners
 * read by group position and title. Each chosen title goes through handleSidebarNavigation to
 * replaceFragment. At startup it also asks for camera and image storage permissions on first run,
 * then checks a license, showing a blocking dialog for registration or expiry and closing the
 * activity when the device is banned.
 */
package com.qualenia.scan

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qualenia.scan.databinding.ActivityMainBinding
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import kotlinx.coroutines.launch

/**
 * Class-wide suppression covers deprecated framework calls used here, such as overriding
 * onBackPressed.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

    /**
     * Built from topLevelIds in onCreate and reused by onSupportNavigateUp, so both agree on which
     * destinations count as top level.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController

    /**
     * Public and lateinit; it is assigned in onCreate only after the permission check, and
     * checkLicenseStatus and the license dialog both read it, so any access before that assignment
     * throws.
     */
    lateinit var licenseManager: LicenseManager

    private lateinit var listAdapter: ExpandableNavigationAdapter
    /**
     * Group titles in display order; a group's index in this list is the groupPosition the list
     * view reports in its click callbacks.
     */
    private lateinit var listDataHeader: MutableList<String>
    /**
     * Maps each group title to its child titles; prepareMenuData gives every header an entry, with
     * empty lists for groups that open a screen directly.
     */
    private lateinit var listDataChild: HashMap<String, List<String>>
    /**
     * Maps each group title to the drawable the adapter shows for that group.
     */
    private lateinit var iconMap: HashMap<String, Int>

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; the callback is empty, so grant results are not acted on here.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // PDFBox's Android resource loader is initialized here, before any fragment placed by this
        // activity can use the library.
        PDFBoxResourceLoader.init(applicationContext)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarMain.toolbar)

        val drawerLayout: DrawerLayout = binding.drawerLayout
        // replaceFragment swaps the NavHostFragment out of its container, so a recreated activity
        // finds the restored screen there instead. The action bar's controller then comes from a
        // host kept without a view under a tag.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
            ?: supportFragmentManager.findFragmentByTag("nav_host") as? NavHostFragment
            ?: NavHostFragment.create(R.navigation.mobile_navigation).also { supportFragmentManager.beginTransaction().add(it, "nav_host").commitNow() }
        navController = navHostFragment.navController

        // Destinations listed here are treated as top level, so the action bar shows the drawer
        // toggle for them instead of an up arrow.
        val topLevelIds = setOf(
            R.id.nav_scan, R.id.nav_home, R.id.nav_sign_pdf, R.id.nav_convert_menu,
            R.id.nav_merge, R.id.nav_compress, R.id.nav_split, R.id.nav_history, R.id.nav_about
        )
        // The fallback listener returns false, so when the controller cannot navigate up,
        // onSupportNavigateUp falls through to the superclass.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelIds)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        // --- SETUP DRAWER (SIDEBAR) ---
        val expandableListView = findViewById<ExpandableListView>(R.id.expandable_navigation)
        
        // Must run before the adapter is created, since it assigns the lateinit list and maps that
        // the adapter and listeners read.
        prepareMenuData()
        listAdapter = ExpandableNavigationAdapter(this, listDataHeader, listDataChild, iconMap)
        expandableListView.setAdapter(listAdapter)

        expandableListView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val groupName = listDataHeader[groupPosition]
            // The non-null assertion holds because prepareMenuData stores a list for every header;
            // for example group 1, child 2 resolves to 'Alat PDF', then 'Split PDF'.
            val childName = listDataChild[groupName]!![childPosition]
            handleSidebarNavigation(childName)
            drawerLayout.closeDrawer(GravityCompat.START)
            // Returning true marks the click as handled.
            true
        }

        expandableListView.setOnGroupClickListener { _, _, groupPosition, _ ->
            val groupName = listDataHeader[groupPosition]
            // Kalau grup induk tidak punya anak (seperti 'Riwayat' atau 'Tentang Aplikasi'), langsung klik!
            if (listDataChild[groupName].isNullOrEmpty()) {
                // A childless group uses its own title as the target, so 'Riwayat' opens
                // HistoryFragment.
                handleSidebarNavigation(groupName)
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            } else {
                false // Kalau punya anak (sub-menu), biarkan himpun dibuka
            }
        }

        // Only on first creation; after recreation the fragment manager restores the screen last
        // placed in the container, and adding ScanPdfFragment again would replace it.
        if (savedInstanceState == null) {
            replaceFragment(ScanPdfFragment())
            supportActionBar?.title = "Kamera Scanner"
        }

        // Both checks start from onCreate, but the license result arrives later from a coroutine,
        // after the permission request has been launched.
        checkFirstRunPermissions()
        licenseManager = LicenseManager(this)
        checkLicenseStatus()
    }

    /**
     * Titles must match the strings built in prepareMenuData exactly; with the current data every
     * child and every childless header has a branch, and any other title shows a toast and returns
     * before the toolbar title is changed.
     */
    private fun handleSidebarNavigation(menuTitle: String) {
        when (menuTitle) {
            "Scan Kamera" -> replaceFragment(ScanPdfFragment())
            "Tanda Tangan PDF" -> replaceFragment(SignPdfFragment())
            "Gabung PDF" -> replaceFragment(MergePdfFragment())
            "Kompres PDF" -> replaceFragment(CompressPdfFragment())
            "Split PDF" -> replaceFragment(SplitPdfFragment())
            "Riwayat" -> replaceFragment(HistoryFragment())
            
            "Tentang Aplikasi" -> replaceFragment(AboutFragment())
            
            // Grup Konversi
            "JPG to PDF" -> replaceFragment(JpgToPdfFragment())
            "PDF to JPG" -> replaceFragment(PdfToJpgFragment())
            
            "Scan JPG/PDF to Text" -> replaceFragment(JpgToTextFragment())
            "Scan ke Excel" -> replaceFragment(ScanToExcelFragment())
            
            // Grup Fitur AI
            "Baca Tulisan Tangan" -> replaceFragment(HandwritingFragment())
            "AI Peringkas Dokumen" -> replaceFragment(SummarizeFragment())
            
            // Fitur yang belum tersedia
            else -> { Toast.makeText(this, "Fitur $menuTitle segera hadir!", Toast.LENGTH_SHORT).show(); return }
        }
        // Reached only when a branch matched, so the toolbar shows the chosen menu title.
        supportActionBar?.title = menuTitle
    }

    /**
     * Rebuilds all three structures from scratch on each call; the order of the add calls fixes
     * the group order in the drawer.
     */
    private fun prepareMenuData() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()
        iconMap = HashMap()

        // HEADER UTAMA
        val mainFeatures = "Fitur Utama"        // 1. Camera, Scan ke Text
        val pdfTools = "Alat PDF"               // 2. TTD, Gabung, Split, Kompres
        val conversionTools = "Konversi Tool"   // 3. JPG to PDF, PDF to JPG
        val aiFeatures = "Fitur AI"             // 4. Scan to Excel, Peringkas, Nulis Tangan
        val history = "Riwayat"                 // 5. History
        val about = "Tentang Aplikasi"

        listDataHeader.add(mainFeatures)
        listDataHeader.add(pdfTools)
        listDataHeader.add(conversionTools)
        listDataHeader.add(aiFeatures)
        listDataHeader.add(history)
        listDataHeader.add(about)

        // CHILD CONTENT
        // 1. Fitur Utama (Kamera, Scan ke Text)
        val mainFeaturesChildren = listOf("Scan Kamera", "Scan JPG/PDF to Text")
        
        // 2. Alat PDF (TTD, Gabung, Split, Kompres)
        val pdfToolsChildren = listOf("Tanda Tangan PDF", "Gabung PDF", "Split PDF", "Kompres PDF")
        
        // 3. Konversi (Satu Himpunan)
        val conversionToolsChildren = listOf("JPG to PDF", "PDF to JPG")
        
        // 4. Fitur AI (Satu Himpunan)
        val aiFeaturesChildren = listOf("Scan ke Excel", "AI Peringkas Dokumen", "Baca Tulisan Tangan")
        
        // Empty lists rather than missing keys keep the child-click assertion valid and make the
        // group listener treat these headers as direct links.
        val historyChildren = ArrayList<String>()
        val aboutChildren = ArrayList<String>()

        listDataChild[mainFeatures] = mainFeaturesChildren
        listDataChild[pdfTools] = pdfToolsChildren
        listDataChild[conversionTools] = conversionToolsChildren
        listDataChild[aiFeatures] = aiFeaturesChildren
        listDataChild[history] = historyChildren
        listDataChild[about] = aboutChildren

        // ICONS
        iconMap[mainFeatures] = R.drawable.ic_camera
        iconMap[pdfTools] = android.R.drawable.ic_menu_agenda // Alat
        iconMap[conversionTools] = android.R.drawable.ic_menu_rotate // Konversi
        iconMap[aiFeatures] = android.R.drawable.ic_menu_view // AI
        iconMap[history] = android.R.drawable.ic_menu_recent_history
        iconMap[about] = android.R.drawable.ic_menu_info_details
    }

    /**
     * Replaces whatever sits in the nav_host_fragment container, including the NavHostFragment on
     * first use; commit is asynchronous, so the new fragment appears when the transaction runs,
     * not when this returns.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit()
    }

    private fun checkFirstRunPermissions() {
        val sharedPref = getSharedPreferences("AppPrefs", MODE_PRIVATE)
        // Defaults to true, so a fresh install asks; the flag is written false right after
        // launching the request, whatever the user answers, so later starts never ask again
        // through this path.
        if (sharedPref.getBoolean("isFirstRun", true)) {
            askPermissionsNow()
            sharedPref.edit().putBoolean("isFirstRun", false).apply()
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them together in one launch.
     */
    private fun askPermissionsNow() {
        val perms = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            perms.add(Manifest.permission.CAMERA)
            
        // From API 33 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older versions request
        // WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                perms.add(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // With nothing missing, no request is launched.
        if (perms.isNotEmpty()) requestPermissionLauncher.launch(perms.toTypedArray())
    }

    private fun checkLicenseStatus() {
        // Runs in lifecycleScope, so the check is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val statusString = licenseManager.checkLicense()
            // Any string other than these three leaves the app usable with no dialog.
            when (statusString) {
                "UNREGISTERED" -> showLicenseDialog(false)
                "EXPIRED" -> showLicenseDialog(true)
                "BANNED" -> { Toast.makeText(this@MainActivity, "Perangkat diblokir.", Toast.LENGTH_LONG).show(); finish() }
            }
        }
    }

    /**
     * isExpired picks one of two setups of the same dialog: true shows the expired state with a
     * contact button, false shows trial registration with a name field.
     */
    private fun showLicenseDialog(isExpired: Boolean) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_license, null)
        // Not cancelable, so back presses and outside taps do not close it; only a successful
        // registration dismisses it, and the expired setup has no path that does.
        val builder = AlertDialog.Builder(this).setView(view).setCancelable(false)
        val dialog = builder.create()
        // A transparent window background means only the inflated layout draws a background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val imgStatus = view.findViewById<ImageView>(R.id.img_license_status)
        val tvTitle = view.findViewById<TextView>(R.id.tv_license_title)
        val tvDesc = view.findViewById<TextView>(R.id.tv_license_desc)
        val etHwid = view.findViewById<TextInputEditText>(R.id.et_hwid)
        val layoutNama = view.findViewById<TextInputLayout>(R.id.layout_input_nama)
        val etNama = view.findViewById<TextInputEditText>(R.id.et_nama)
        val btnAction = view.findViewById<Button>(R.id.btn_action_license)

        // The hardware ID is shown in both setups and is also placed in the contact message.
        val hwid = licenseManager.getHwid()
        etHwid.setText(hwid)

        if (isExpired) {
            imgStatus.setImageResource(android.R.drawable.ic_delete)
            imgStatus.setColorFilter(Color.RED)
            tvTitle.text = "Masa Percobaan Habis"
            tvDesc.text = "Trial Habis. Hubungi Admin."
            layoutNama.visibility = View.GONE
            btnAction.text = "HUBUNGI ADMIN"
            btnAction.setOnClickListener {
                // The ID goes through Uri.encode so its characters cannot break the query string.
                val url = "https://wa.me/620000000000?text=${Uri.encode("Aktivasi: $hwid")}"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        } else {
            tvTitle.text = "Selamat Datang"
            tvDesc.text = "Registrasi Trial 7 Hari."
            layoutNama.visibility = View.VISIBLE
            btnAction.text = "MULAI TRIAL"
            btnAction.setOnClickListener {
                val nama = etNama.text.toString()
                // An empty name does nothing and shows no message.
                if (nama.isNotEmpty()) {
                    lifecycleScope.launch {
                        val result = licenseManager.registerDevice(nama)
                        // Both success codes close the dialog; any other result string is shown to
                        // the user as-is, and the dialog stays open for another try.
                        if (result == "REG_SUCCESS" || result == "ALREADY_REGISTERED") {
                            dialog.dismiss()
                        } else {
                            Toast.makeText(this@MainActivity, "Gagal: $result", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        // At a top-level destination navigateUp opens the drawer; otherwise it pops the
        // controller's back stack, and if that fails the fallback returns false and the superclass
        // handles it.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }
    
    override fun onBackPressed() {
        // Back first closes an open drawer; the default behavior runs only when the drawer is
        // already closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
